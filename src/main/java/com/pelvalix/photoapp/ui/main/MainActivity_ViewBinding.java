/*
 * Connects MainActivity's view fields to the views in an inflated layout and later detaches them,
 * implementing ButterKnife's Unbinder. The constructor finds each view by id in source and assigns
 * it with its expected type. unbind nulls the same fields and the stored target, so it works once
 * per instance and only after construction.
 */
package com.pelvalix.photoapp.ui.main;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camerakit.CameraKitView;
import com.pelvalix.photoapp.R;

public class MainActivity_ViewBinding implements Unbinder
{
	private MainActivity target;

	public MainActivity_ViewBinding(MainActivity target,View source)
	{
		this.target=target;

		// findRequiredViewAsType fails when the id is absent or the view has another type, naming
		// the quoted field in its message.
		target.menuIconCamera=Utils.findRequiredViewAsType(source,R.id.menuIconCamera,"field 'menuIconCamera'",ImageView.class);
		// Here the field name and the id differ: frameCameraView is found under R.id.cameraFrame.
		target.frameCameraView=Utils.findRequiredViewAsType(source,R.id.cameraFrame,"field 'frameCameraView'",ImageView.class);
		target.cropPreview=Utils.findRequiredViewAsType(source,R.id.cropPreview,"field 'cropPreview'",ImageView.class);
		target.drawerLayout=Utils.findRequiredViewAsType(source,R.id.drawerLayout,"field 'drawerLayout'",DrawerLayout.class);
		target.textViewSalonName=Utils.findRequiredViewAsType(source,R.id.textViewSalonName,"field 'textViewSalonName'",TextView.class);
		// cameraKitView is likewise found under R.id.container rather than an id matching its
		// name.
		target.cameraKitView=Utils.findRequiredViewAsType(source,R.id.container,"field 'cameraKitView'",CameraKitView.class);
		target.textView5=Utils.findRequiredViewAsType(source,R.id.textView5,"field 'textView5'",TextView.class);
		target.previewNavigation=Utils.findRequiredViewAsType(source,R.id.previewNavigation,"field 'previewNavigation'",LinearLayout.class);
		target.homeNavigation=Utils.findRequiredViewAsType(source,R.id.homeNavigation,"field 'homeNavigation'",ConstraintLayout.class);
		target.frameNavigation=Utils.findRequiredViewAsType(source,R.id.frameNavigation,"field 'frameNavigation'",ConstraintLayout.class);
		target.rvFrames=Utils.findRequiredViewAsType(source,R.id.rvFrames,"field 'rvFrames'",RecyclerView.class);
		target.rvCategories=Utils.findRequiredViewAsType(source,R.id.rvCategories,"field 'rvCategories'",RecyclerView.class);
		target.imageViewSave=Utils.findRequiredViewAsType(source,R.id.imageViewSave,"field 'imageViewSave'",ImageView.class);
		target.imageViewAppIcon=Utils.findRequiredViewAsType(source,R.id.imageViewAppIcon,"field 'imageViewAppIcon'",ImageView.class);
		target.imageViewCapture=Utils.findRequiredViewAsType(source,R.id.imageViewCapture,"field 'imageViewCapture'",ImageView.class);
	}

	@Override
	public void unbind()
	{
		MainActivity target=this.target;
		// A second call throws IllegalStateException, because the first call cleared target.
		if(target==null) throw new IllegalStateException("Bindings already cleared.");
		this.target=null;

		// Nulling every field drops the activity's references to its views once unbound.
		target.menuIconCamera=null;
		target.frameCameraView=null;
		target.cropPreview=null;
		target.drawerLayout=null;
		target.textViewSalonName=null;
		target.cameraKitView=null;
		target.textView5=null;
		target.previewNavigation=null;
		target.homeNavigation=null;
		target.frameNavigation=null;
		target.rvFrames=null;
		target.rvCategories=null;
		target.imageViewSave=null;
		target.imageViewAppIcon=null;
		target.imageViewCapture=null;
	}
}
