package com.pelvalix.photoapp.ui.login;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelvalix.photoapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.contentView = butterknife.a.a_2.a(source, R.id.contentView, "field 'contentView'", ConstraintLayout.class);
    target.editTextUsername = butterknife.a.a_2.a(source, R.id.editTextUsername, "field 'editTextUsername'", EditText.class);
    target.editTextPassword = butterknife.a.a_2.a(source, R.id.editTextPassword, "field 'editTextPassword'", EditText.class);
    target.buttonNeedHelp = butterknife.a.a_2.a(source, R.id.buttonNeedHelp, "field 'buttonNeedHelp'", Button.class);
    target.textViewFootnote = butterknife.a.a_2.a(source, R.id.textViewFootnote, "field 'textViewFootnote'", TextView.class);
    target.imageViewLogo = butterknife.a.a_2.a(source, R.id.imageViewLogo, "field 'imageViewLogo'", ImageView.class);
  }
}
