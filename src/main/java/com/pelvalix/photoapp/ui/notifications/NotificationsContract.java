/*
 * Pairs the Retrofit endpoint for push messages with the view callback the presenter drives.
 * NotificationsView extends Marker so that NotificationsPresenter.attachView can accept it.
 */
package com.pelvalix.photoapp.ui.notifications;

import io.reactivex.Single;

import com.pelvalix.photoapp.response.MessagesResponse;
import com.pelvalix.photoapp.ui.common.Marker;

import retrofit2.http.GET;
import retrofit2.Response;

public interface NotificationsContract {

    interface NotificationsService {
        @GET(value = "push/messages")
        Single<Response<MessagesResponse>> fetchMessages();
    }

    interface NotificationsView extends Marker {
        void showNotifications(MessagesResponse messages);
    }

}
