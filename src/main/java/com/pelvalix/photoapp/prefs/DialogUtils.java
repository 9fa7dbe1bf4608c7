/*
 * Helpers that build and show dialogs and hide the soft keyboard. Each ById method resolves a
 * string resource through the Context and hands it to its String overload, so both paths produce
 * the same dialog.
 */
package com.pelvalix.photoapp.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelvalix.photoapp.R;

public class DialogUtils {

	public static void showAlertById(int messageId, Context context) {
		showAlert(context.getString(messageId), context);
	}

	/**
	 * Nothing happens when no view in the activity has focus, since hiding the keyboard needs that
	 * view's window token.
	 */
	public static void hideKeyboard(Activity activity){
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			View focusedView = activity.getCurrentFocus();
			if (focusedView != null) {
				imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * The dialog is shown at once with a single OK button, and that button only dismisses it.
	 */
	public static void showAlert(String message, Context context){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		alertDialog.setTitle(R.string.info);
		alertDialog.setIcon(android.R.drawable.ic_dialog_info);
		alertDialog.show();
	}

	public static ProgressDialog createProgressDialogById(int messageId, Context context) {
		return createProgressDialog(context.getString(messageId), context);
	}
	
	/**
	 * The dialog comes back unshown, so the caller must call show and later dismiss it.
	 */
	public static ProgressDialog createProgressDialog(String message, Context context) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		return progressDialog;
	}
	
}
