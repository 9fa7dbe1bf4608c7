/*
 * Scales a view from startScale to endScale about its own center over 200 ms. setFillAfter keeps
 * the end scale drawn once the animation ends, though the view's layout size does not change.
 */
package com.pelvalix.photoapp.prefs;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ViewAnimator {

    public static void scaleView(View view, float startScale, final float endScale) {
        Animation anim = new ScaleAnimation(
                startScale, endScale,
                startScale, endScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        anim.setFillAfter(true);
        anim.setDuration(200);
        view.startAnimation(anim);
    }
}
