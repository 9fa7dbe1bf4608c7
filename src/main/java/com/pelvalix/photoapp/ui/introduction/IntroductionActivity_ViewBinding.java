/*
 * Binds IntroductionActivity's ViewPager field by looking up viewPagerIntroduction in the source
 * view, failing if the view is missing or has another type; unbind nulls the field and works only
 * once, throwing on a second call.
 */
package com.pelvalix.photoapp.ui.introduction;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalix.photoapp.R;

public class IntroductionActivity_ViewBinding implements Unbinder {
  private IntroductionActivity target;

  public IntroductionActivity_ViewBinding(IntroductionActivity target, View source) {
    this.target = target;

    target.viewPagerIntroduction = Utils.findRequiredViewAsType(source, R.id.viewPagerIntroduction, "field 'viewPagerIntroduction'", ViewPager.class);
  }

  @Override
  public void unbind() {
    IntroductionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerIntroduction = null;
  }
}
