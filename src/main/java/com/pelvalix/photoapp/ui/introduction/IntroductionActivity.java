/*
 * Runs the introduction screen: a ViewPager fed by IntroductionPagerAdapter, with a page indicator
 * attached to it and this activity listening for page changes. When the user selects the adapter's
 * final page, it waits 500 ms, then starts MainActivity and finishes itself, so pressing back does
 * not return here. The ViewPager comes from the ButterKnife binding, while the indicator is looked
 * up by id once the layout is set.
 */
package com.pelvalix.photoapp.ui.introduction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;
import com.pelvalix.photoapp.R;
import com.pelvalix.photoapp.ui.main.MainActivity;

public class IntroductionActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private IntroductionPagerAdapter adapter;

    @BindView(R.id.viewPagerIntroduction)
    ViewPager viewPagerIntroduction;
    IndefinitePagerIndicator pageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_introduction);
        ButterKnife.bind(this);

        // The indicator has no @BindView, so ButterKnife.bind leaves it null and it must be found
        // here, after setContentView has inflated the layout.
        pageIndicator = findViewById(R.id.pageIndicatorView);

        adapter = new IntroductionPagerAdapter(getSupportFragmentManager());
        viewPagerIntroduction.setAdapter(adapter);
        pageIndicator.attachToViewPager(viewPagerIntroduction);
        viewPagerIntroduction.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // adapter.getCount() returns 4, so this fires when index 3 is selected.
        if (position == adapter.getCount() - 1) {
            // we reached the last page
            Handler handler = new Handler();
            // The 500 ms delay leaves the last page on screen briefly before the switch.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(IntroductionActivity.this, MainActivity.class));
                            finish();
                        }
                    });
                }
            }, 500);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
