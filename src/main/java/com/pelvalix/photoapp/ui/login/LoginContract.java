package com.pelvalix.photoapp.ui.login;

import b.a.i;

import com.pelvalix.photoapp.response.SalonResponse;
import com.pelvalix.photoapp.ui.common.Marker;

import e.c.o;
import e.r;

public interface LoginContract {
    //call
    interface LoginApi {
        /**
         * Both calls post to salon/login; only the form fields differ, username and password or
         * qrcode.
         */
        @e.c.e_2
        @o(a = "salon/login")
        i<r<SalonResponse>> loginWithCredentials(@e.c.c_2(a = "username") String username, @e.c.c_2(a = "password") String password);

        @e.c.e_2
        @o(a = "salon/login")
        i<r<SalonResponse>> loginWithQr(@e.c.c_2(a = "qrcode") String qrResult);
    }

    //view
    interface LoginView extends Marker {
        /**
         * Called with the response body.
         */
        void showLoginResult(SalonResponse loginResponse);

        void showError(Throwable throwable);
    }
}
