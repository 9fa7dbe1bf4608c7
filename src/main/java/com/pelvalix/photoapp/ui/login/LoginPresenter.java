/*
 * Runs the two login requests and hands each outcome to the attached LoginView. Each call
 * subscribes on the io scheduler and observes on the Android main thread, so the view is touched
 * only on the UI thread. api must be set, as LoginPresenterFactory does, before either login call,
 * and setView must come first too, otherwise results are dropped while view is null.
 */
package com.pelvalix.photoapp.ui.login;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.pelvalix.photoapp.Screen;
import com.pelvalix.photoapp.response.SalonResponse;
import com.pelvalix.photoapp.ui.common.Marker;
import com.pelvalix.photoapp.ui.common.SelfInitializing;

import retrofit2.Response;

public class LoginPresenter extends SelfInitializing {
    LoginContract.LoginApi api;

    private LoginContract.LoginView view;

    @Override
    public void onInit() {
        Screen.activityComponent().injectLogin(this);
    }

    /**
     * The argument must be a LoginView; any other Marker throws ClassCastException here.
     */
    public void setView(Marker view) {
        this.view = (LoginContract.LoginView) view;
    }

    public void loginWithQr(String qrContent) {
        api.loginWithQr(qrContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<SalonResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(final Response<SalonResponse> response) {
                        if (view != null)
                            view.showLoginResult(response.body());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showError(e);
                        }
                    }
                });
    }

    public void loginWithCredentials(String username, String password) {
        api.loginWithCredentials(username, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<SalonResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(final Response<SalonResponse> response) {
                        if (view != null)
                            view.showLoginResult(response.body());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showError(e);
                        }
                    }
                });
    }
}
