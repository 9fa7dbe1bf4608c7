package com.pelvalix.photoapp.ui.main;

import b.a.i;

import com.pelvalix.photoapp.model.FrameCategory;
import com.pelvalix.photoapp.response.FramesResponse;
import com.pelvalix.photoapp.response.MessageResponse;
import com.pelvalix.photoapp.ui.common.Marker;

import e.c.f;
import e.c.l;
import e.c.o;
import e.c.q;
import e.c.s;
import e.r;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface MainContract
{
	interface Service
	{
		/**
		 * The upload carries two parts: the salon id and the part MainPresenter.uploadFile names
		 * "picture".
		 */
		@l
		@o(a="picture")
		i<r<MessageResponse>> uploadPicture(
				@q(a="salon_id")RequestBody salonId,
				@q MultipartBody.Part picture
		);

		/**
		 * The {salon_id} placeholder must match the name on the salonId parameter; renaming one
		 * means renaming the other.
		 */
		@f(a="frames/{salon_id}")
		i<r<FramesResponse>> getSalon(
				@s(a="salon_id")String salonId
		);

		@f(a="frames/categories")
		i<r<ArrayList<FrameCategory>>> getCategories();

		@f(a="salon/privacy/{salon_id}")
		i<r<MessageResponse>> getPrivacy(
				@s(a="salon_id")String salonId
		);
	}

	/**
	 * Callbacks MainPresenter uses for results. Privacy has none, because fetchPrivacy only logs.
	 */
	interface View2 extends Marker
	{
		void onUploadSuccess(MessageResponse response);
		void onUploadError(Throwable throwable);

		void onSalonLoaded(r<FramesResponse> response);
		void onSalonError(Throwable throwable);

		void onCategoriesLoaded(r<ArrayList<FrameCategory>> response);
		void onCategoriesError(Throwable throwable);
	}
}
