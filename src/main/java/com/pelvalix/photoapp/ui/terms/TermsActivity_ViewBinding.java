/*
 * Looks up the checkbox image, the description TextView and the proceed button by id in the root
 * view and assigns them to TermsActivity's fields, failing on a missing id or a wrong type. unbind
 * nulls its target first, so a second call throws, and then clears all three fields.
 */
package com.pelvalix.photoapp.ui.terms;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalix.photoapp.R;

public class TermsActivity_ViewBinding implements Unbinder {
  private TermsActivity target;

  public TermsActivity_ViewBinding(TermsActivity target, View source) {
    this.target = target;

    target.imageViewCheckBox = Utils.findRequiredViewAsType(source, R.id.imageViewCheckBox, "field 'imageViewCheckBox'", ImageView.class);
    target.textViewProceedDesc = Utils.findRequiredViewAsType(source, R.id.textViewProceedDesc, "field 'textViewProceedDesc'", TextView.class);
    target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.buttonProceed, "field 'buttonProceed'", Button.class);
  }

  @Override
  public void unbind() {
    TermsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewCheckBox = null;
    target.textViewProceedDesc = null;
    target.buttonProceed = null;
  }
}
