/*
 * Finds the dialog's back and share image views in source and assigns them to its fields. unbind
 * nulls both fields and the stored target, and a second call throws IllegalStateException because
 * the target is already cleared.
 */
package com.pelvalix.photoapp.ui.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalix.photoapp.R;

public class SaveCompleteDialog_ViewBinding implements Unbinder
{
	private SaveCompleteDialog target;

	public SaveCompleteDialog_ViewBinding(SaveCompleteDialog target,View source)
	{
		this.target=target;

		target.imageViewBack=Utils.findRequiredViewAsType(source,R.id.imageViewBack,"field 'imageViewBack'",ImageView.class);
		target.imageViewShare=Utils.findRequiredViewAsType(source,R.id.imageViewShare,"field 'imageViewShare'",ImageView.class);
	}

	@Override
	public void unbind()
	{
		SaveCompleteDialog target=this.target;
		if(target==null) throw new IllegalStateException("Bindings already cleared.");
		this.target=null;

		target.imageViewBack=null;
		target.imageViewShare=null;
	}
}
