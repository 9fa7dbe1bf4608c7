package com.pelvalix.photoapp.ui.introduction;

import android.support.v4.app.i;
import android.support.v4.app.n;
import android.support.v4.app.s;

import com.pelvalix.photoapp.ui.introduction.pages.IntroPageFragment;

/**
 * Four pages, each a new IntroPageFragment.
 */
public class IntroductionPagerAdapter extends s {

    public IntroductionPagerAdapter(n fm) {
        super(fm);
    }

    @Override
    public i a(int position) {
        switch (position) {
            case 0:
                return new IntroPageFragment();
            case 1:
                return new IntroPageFragment();
            case 2:
                return new IntroPageFragment();
            case 3:
                return new IntroPageFragment();
        }
        // Positions outside 0 to 3 return null; b() reports 4 to match, so a new page needs both
        // changed.
        return null;
    }

    @Override
    public int b() {
        return 4;
    }
}
