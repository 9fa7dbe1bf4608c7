package com.pelvalix.photoapp.ui.login;

import b.a.j;

import com.pelvalix.photoapp.Screen;
import com.pelvalix.photoapp.response.SalonResponse;
import com.pelvalix.photoapp.ui.common.Marker;
import com.pelvalix.photoapp.ui.common.SelfInitializing;

import e.r;

public class LoginPresenter extends SelfInitializing {
    LoginContract.LoginApi api;

    private LoginContract.LoginView view;

    @Override
    public void onInit() {
        Screen.activityComponent().inject(this);
    }

    public void setView(Marker view) {
        // The cast throws ClassCastException if the Marker passed is not a LoginView.
        this.view = (LoginContract.LoginView) view;
    }

    /**
     * Sends the scanned QR content; handling matches loginWithCredentials, so keep both in step.
     */
    public void loginWithQr(String qrContent) {
        api.loginWithQr(qrContent)
                .b(b.a.g.a_2.a())
                .a(b.a.a.b.a_2.a())
                .a(new j<r<SalonResponse>>() {
                    @Override
                    public void a(b.a.b.b_2 d) {

                    }

                    @Override
                    public void a(final r<SalonResponse> responseResponse) {
                        // view is only assigned in setView, so a result arriving before it is
                        // dropped.
                        if (view != null)
                            view.showLoginResult(responseResponse.d());
                    }

                    @Override
                    public void a(Throwable e) {
                        // Errors are dropped too when no view is set, and the loading dialog then
                        // stays open.
                        if (view != null) {
                            view.showError(e);
                        }
                    }
                });
    }

    public void loginWithCredentials(String username, String password) {
        api.loginWithCredentials(username, password)
                .b(b.a.g.a_2.a())
                .a(b.a.a.b.a_2.a())
                .a(new j<r<SalonResponse>>() {
                    @Override
                    public void a(b.a.b.b_2 d) {

                    }

                    @Override
                    public void a(final r<SalonResponse> responseResponse) {
                        if (view != null)
                            view.showLoginResult(responseResponse.d());
                    }

                    @Override
                    public void a(Throwable e) {
                        if (view != null) {
                            view.showError(e);
                        }
                    }
                });
    }
}
