package com.pelvalix.photoapp.ui.introduction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.c_2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;
import com.pelvalix.photoapp.R;
import com.pelvalix.photoapp.ui.main.MainActivity;

/**
 * Shows the introduction pages and moves to MainActivity once the last page is selected.
 */
public class IntroductionActivity extends c_2 implements ViewPager.f {
    private IntroductionPagerAdapter adapter;

    @BindView(R.id.viewPagerIntroduction)
    ViewPager viewPagerIntroduction;
    IndefinitePagerIndicator pageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_introduction);
        ButterKnife.a(this);

        // pageIndicator has no @BindView, so it is looked up here; this has to come after
        // setContentView.
        pageIndicator = findViewById(R.id.pageIndicatorView);

        adapter = new IntroductionPagerAdapter(f());
        viewPagerIntroduction.setAdapter(adapter);
        pageIndicator.a(viewPagerIntroduction);
        viewPagerIntroduction.a(this);
    }

    @Override
    public void a(int i, float v, int i1) {

    }

    @Override
    public void a(int i) {
        // adapter.b() returns 4, so this fires when index 3 is selected.
        if (i == adapter.b() - 1) {
            // we reached the last page
            Handler handler = new Handler();
            // The 500 ms delay leaves the last page on screen briefly before MainActivity starts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(IntroductionActivity.this, MainActivity.class));
                            // finish keeps the introduction out of the back stack.
                            finish();
                        }
                    });
                }
            }, 500);
        }
    }

    @Override
    public void a_(int i) {

    }
}
