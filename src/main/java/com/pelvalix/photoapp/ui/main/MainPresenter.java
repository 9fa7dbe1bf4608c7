/*
 * Runs the main screen's network calls and reports results to an attached view. Fields are filled
 * through the activity component in onInit, and attachView must be given an object implementing
 * MainContract.MainView. Each call subscribes to a Service Single on the IO scheduler and delivers
 * its result on the Android main thread. Every view callback is skipped while view is null.
 */
package com.pelvalix.photoapp.ui.main;

import android.util.Log;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.pelvalix.photoapp.Screen;
import com.pelvalix.photoapp.model.FrameCategory;
import com.pelvalix.photoapp.response.FramesResponse;
import com.pelvalix.photoapp.response.MessageResponse;
import com.pelvalix.photoapp.ui.common.Marker;
import com.pelvalix.photoapp.ui.common.SelfInitializing;

import retrofit2.HttpException;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MainPresenter extends SelfInitializing
{
	private static final String TAG="MainPresenter";

	/**
	 * Filled by injection. A call made while it is still null throws NullPointerException.
	 */
	MainContract.Service service;

	MainContract.MainView view;

	@Override
	public void onInit()
	{
		Screen.activityComponent().injectMain(this);
	}

	/**
	 * The argument must implement MainContract.MainView, or the cast throws ClassCastException.
	 */
	public void attachView(Marker view)
	{
		this.view=(MainContract.MainView)view;
	}

	public void uploadFile(File file,String salonId)
	{
		Log.d(TAG,"uploadFile: "+file.getPath());

		// The file is sent with the wildcard image type under the part name "picture", keeping its
		// own file name, such as photo.jpg.
		RequestBody requestFile=RequestBody.create(MediaType.parse("image/*"),file);

		MultipartBody.Part body=MultipartBody.Part.createFormData("picture",file.getName(),requestFile);

		// The salon id goes as a separate form part, matching the salon_id part of
		// Service.uploadPicture.
		RequestBody salonIdPart=RequestBody.create(MultipartBody.FORM,salonId);

		// subscribeOn runs the request on the IO pool, and observeOn moves the callbacks to the
		// main thread, where the view may touch its widgets.
		service.uploadPicture(salonIdPart,body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<Response<MessageResponse>>()
				{
					@Override
					public void onSubscribe(Disposable d)
					{

					}

					@Override
					public void onSuccess(Response<MessageResponse> response)
					{
						// With no view attached nothing is reported. A reply without a body, such
						// as an error status, is reported as an error.
						if(view!=null)
						{
							MessageResponse re=response.body();
							if(re!=null)
								view.onUploadSuccess(re);
							else
								view.onUploadError(new HttpException(response));
						}
					}

					@Override
					public void onError(Throwable e)
					{
						Log.d(TAG,"onError: "+e.getLocalizedMessage());
						if(view!=null) view.onUploadError(e);
					}
				});
	}

	public void fetchSalon(String salonId)
	{
		service.getSalon(salonId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<Response<FramesResponse>>()
				{
					@Override
					public void onSubscribe(Disposable d)
					{

					}

					@Override
					public void onSuccess(Response<FramesResponse> response)
					{
						// The whole Response is passed on, so the view must check the status and a
						// null body itself.
						if(view!=null) view.onSalonLoaded(response);
					}

					@Override
					public void onError(Throwable e)
					{
						if(view!=null) view.onSalonError(e);
					}
				});
	}

	public void fetchCategories(String salonId)
	{
		service.getCategories()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<Response<ArrayList<FrameCategory>>>()
				{
					@Override
					public void onSubscribe(Disposable d)
					{

					}

					@Override
					public void onSuccess(Response<ArrayList<FrameCategory>> response)
					{
						// As with the salon, the raw Response reaches the view unchecked.
						if(view!=null) view.onCategoriesLoaded(response);
					}

					@Override
					public void onError(Throwable e)
					{
						if(view!=null) view.onCategoriesError(e);
					}
				});
	}

	public void fetchPrivacy(String salonId)
	{
		service.getPrivacy(salonId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<Response<MessageResponse>>()
				{
					@Override
					public void onSubscribe(Disposable d)
					{

					}

					@Override
					public void onSuccess(Response<MessageResponse> response)
					{
						// The privacy text is only logged. Errors are ignored, and nothing from
						// this call reaches the view.
						MessageResponse re=response.body();
						if(re!=null) Log.d(TAG,"onSuccess: "+re.message);
					}

					@Override
					public void onError(Throwable e)
					{

					}
				});
	}
}
