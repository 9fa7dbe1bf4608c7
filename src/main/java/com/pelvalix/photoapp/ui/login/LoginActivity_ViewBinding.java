/*
 * Binds the six LoginActivity view fields from the source view by id, each lookup failing if the
 * view is missing or has another type. unbind clears those same fields and the stored target, and
 * a second call throws IllegalStateException because the target is already null.
 */
package com.pelvalix.photoapp.ui.login;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalix.photoapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // The description strings name the field in the error raised when a lookup fails, so each
    // should match the field it sets.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", ConstraintLayout.class);
    target.editTextUsername = Utils.findRequiredViewAsType(source, R.id.editTextUsername, "field 'editTextUsername'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", EditText.class);
    target.buttonNeedHelp = Utils.findRequiredViewAsType(source, R.id.buttonNeedHelp, "field 'buttonNeedHelp'", Button.class);
    target.textViewFootnote = Utils.findRequiredViewAsType(source, R.id.textViewFootnote, "field 'textViewFootnote'", TextView.class);
    target.imageViewLogo = Utils.findRequiredViewAsType(source, R.id.imageViewLogo, "field 'imageViewLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at the check above.
    this.target = null;

    target.contentView = null;
    target.editTextUsername = null;
    target.editTextPassword = null;
    target.buttonNeedHelp = null;
    target.textViewFootnote = null;
    target.imageViewLogo = null;
  }
}
