/*
 * Fetches push messages from NotificationsService and passes them to the view attached last.
 * attachView must come before the result arrives for it to be shown. onInit fills in service
 * through the activity component.
 */
package com.pelvalix.photoapp.ui.notifications;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.pelvalix.photoapp.Screen;
import com.pelvalix.photoapp.response.MessagesResponse;
import com.pelvalix.photoapp.ui.common.Marker;
import com.pelvalix.photoapp.ui.common.SelfInitializing;

import retrofit2.Response;

public class NotificationsPresenter extends SelfInitializing {

    NotificationsContract.NotificationsService service;

    private NotificationsContract.NotificationsView view;

    @Override
    public void onInit() {
        Screen.activityComponent().injectNotifications(this);
    }


    public void attachView(Marker view) {
        // The cast throws ClassCastException if the Marker is not a NotificationsView.
        this.view = (NotificationsContract.NotificationsView) view;
    }

    public void loadMessages() {
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // showNotifications may touch views.
        service.fetchMessages().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Response<MessagesResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onSuccess(Response<MessagesResponse> response) {
                if (view != null) {
                    view.showNotifications(response.body());
                }
            }

            @Override
            public void onError(Throwable e) {}
        });
    }

}
