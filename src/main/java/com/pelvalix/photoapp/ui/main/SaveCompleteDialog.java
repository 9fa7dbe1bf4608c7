/*
 * A full-screen, non-cancelable dialog shown after a save, with back and share buttons. Back
 * dismisses it and calls the activity's resetPreview(false); share calls confirmUpload and leaves
 * the dialog open. Every dismiss also clears the activity's saveDialogShown flag.
 */
package com.pelvalix.photoapp.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvalix.photoapp.R;

public class SaveCompleteDialog extends Dialog implements View.OnClickListener
{
	@BindView(R.id.imageViewBack)
	ImageView imageViewBack;
	@BindView(R.id.imageViewShare)
	ImageView imageViewShare;

	private final MainActivity activity;

	public SaveCompleteDialog(Context context,MainActivity activity)
	{
		super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.dialog_save_complete);
		// Binding must follow setContentView so the views exist, and the listeners below need the
		// bound fields.
		ButterKnife.bind(this);
		this.activity=activity;

		imageViewBack.setOnClickListener(this);
		imageViewShare.setOnClickListener(this);
		// The system back key does not close it; only the back button does.
		setCancelable(false);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.imageViewBack:
				dismiss();
				activity.resetPreview(false);
				break;

			case R.id.imageViewShare:
				shareImage();
		
		}
	}

	private void shareImage()
	{
		activity.confirmUpload();
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		activity.saveDialogShown=false;
	}
}
