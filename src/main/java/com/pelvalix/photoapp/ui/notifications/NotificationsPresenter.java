package com.pelvalix.photoapp.ui.notifications;

import b.a.j;

import com.pelvalix.photoapp.Screen;
import com.pelvalix.photoapp.response.MessagesResponse;
import com.pelvalix.photoapp.ui.common.Marker;
import com.pelvalix.photoapp.ui.common.SelfInitializing;

import e.r;

/**
 * Fetches push messages and passes them to the attached view.
 */
public class NotificationsPresenter extends SelfInitializing {

    NotificationsContract.NotificationsService service;

    private NotificationsContract.NotificationsView view;

    @Override
    public void onInit() {
        Screen.activityComponent().inject(this);
    }


    public void attachView(Marker view) {
        // Anything passed here must also implement NotificationsView, or the cast throws
        // ClassCastException.
        this.view = (NotificationsContract.NotificationsView) view;
    }

    public void loadMessages() {
        service.fetchMessages().b(b.a.g.a_2.a()).a(b.a.a.b.a_2.a()).a(new j<r<MessagesResponse>>() {
            @Override
            public void a(b.a.b.b_2 d) {}

            @Override
            public void a(r<MessagesResponse> response) {
                // A result that arrives while no view is attached is dropped.
                if (view != null) {
                    MessagesResponse messagesResponse = response.d();
                    view.showNotifications(messagesResponse);
                }
            }

            // Failures are ignored, and the list keeps what it showed before.
            @Override
            public void a(Throwable e) {}
        });
    }

}
