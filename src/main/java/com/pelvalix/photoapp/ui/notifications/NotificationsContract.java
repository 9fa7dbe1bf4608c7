package com.pelvalix.photoapp.ui.notifications;

import b.a.i;

import com.pelvalix.photoapp.response.MessagesResponse;
import com.pelvalix.photoapp.ui.common.Marker;

import e.c.f;
import e.r;

/**
 * Pairs the endpoint the presenter calls with the callback the activity implements.
 */
public interface NotificationsContract {

    interface NotificationsService {
        @f(a = "push/messages")
        i<r<MessagesResponse>> fetchMessages();
    }

    /**
     * Extends Marker so that attachView, which takes a Marker, can accept it.
     */
    interface NotificationsView extends Marker {
        void showNotifications(MessagesResponse messages);
    }

}
