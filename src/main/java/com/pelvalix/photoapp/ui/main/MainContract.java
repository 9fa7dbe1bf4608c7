/*
 * Declares the HTTP API used by the main screen and the callbacks it receives. Each Service method
 * returns a Single of the raw Response, so callers see the status and a body that may be null.
 * MainView is what MainPresenter reports to, with one success and one error method each for
 * upload, salon and categories.
 */
package com.pelvalix.photoapp.ui.main;

import io.reactivex.Single;

import com.pelvalix.photoapp.model.FrameCategory;
import com.pelvalix.photoapp.response.FramesResponse;
import com.pelvalix.photoapp.response.MessageResponse;
import com.pelvalix.photoapp.ui.common.Marker;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.Response;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface MainContract
{
	interface Service
	{
		/**
		 * A multipart POST sends the salon id as a part named salon_id; the picture part carries
		 * its own name and file name.
		 */
		@Multipart
		@POST(value="picture")
		Single<Response<MessageResponse>> uploadPicture(
				@Part(value="salon_id")RequestBody salonId,
				@Part MultipartBody.Part picture
		);

		/**
		 * salonId fills the path segment, for example frames/42 for "42".
		 */
		@GET(value="frames/{salon_id}")
		Single<Response<FramesResponse>> getSalon(
				@Path(value="salon_id")String salonId
		);

		@GET(value="frames/categories")
		Single<Response<ArrayList<FrameCategory>>> getCategories();

		@GET(value="salon/privacy/{salon_id}")
		Single<Response<MessageResponse>> getPrivacy(
				@Path(value="salon_id")String salonId
		);
	}

	interface MainView extends Marker
	{
		void onUploadSuccess(MessageResponse response);
		void onUploadError(Throwable throwable);

		void onSalonLoaded(Response<FramesResponse> response);
		void onSalonError(Throwable throwable);

		void onCategoriesLoaded(Response<ArrayList<FrameCategory>> response);
		void onCategoriesError(Throwable throwable);
	}
}
