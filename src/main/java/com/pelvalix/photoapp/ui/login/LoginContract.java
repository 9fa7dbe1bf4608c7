/*
 * Groups the login network interface and the view callbacks. Both LoginApi calls POST form-encoded
 * data to salon/login, one sending username and password, the other a single qrcode field; the
 * Response wrapper exposes the HTTP reply even when it has no body.
 */
package com.pelvalix.photoapp.ui.login;

import io.reactivex.Single;

import com.pelvalix.photoapp.response.SalonResponse;
import com.pelvalix.photoapp.ui.common.Marker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Response;

public interface LoginContract {
    //call
    interface LoginApi {
        @FormUrlEncoded
        @POST(value = "salon/login")
        Single<Response<SalonResponse>> loginWithCredentials(@Field(value = "username") String username, @Field(value = "password") String password);

        @FormUrlEncoded
        @POST(value = "salon/login")
        Single<Response<SalonResponse>> loginWithQr(@Field(value = "qrcode") String qrResult);
    }

    //view
    interface LoginView extends Marker {
        void showLoginResult(SalonResponse loginResponse);

        void showError(Throwable throwable);
    }
}
