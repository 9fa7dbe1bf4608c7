/*
 * Feeds the introduction ViewPager with pages that are each a fresh IntroPageFragment. As a
 * FragmentPagerAdapter, it is asked for getItem only when a position has no fragment in the
 * manager yet, and getCount sets the last index that IntroductionActivity checks.
 */
package com.pelvalix.photoapp.ui.introduction;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvalix.photoapp.ui.introduction.pages.IntroPageFragment;

public class IntroductionPagerAdapter extends FragmentPagerAdapter {

    public IntroductionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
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
        // Positions outside 0 to 3 return null; getCount() reports 4 to match, so a new page needs both
        // changed.
        return null;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
