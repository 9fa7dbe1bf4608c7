/*
 * Assigns PhotoEditActivity's crop view and done button from the source view by id, and
 * findRequiredViewAsType throws when either is missing or of another type. unbind clears both
 * fields and may run only once.
 */
package com.pelvalix.photoapp.ui.imageCropper;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalix.photoapp.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class PhotoEditActivity_ViewBinding implements Unbinder {

  private PhotoEditActivity target;

  public PhotoEditActivity_ViewBinding(PhotoEditActivity target, View source) {
    this.target = target;

    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.take_image, "field 'doneBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;
    target.doneBtn = null;
  }
}
