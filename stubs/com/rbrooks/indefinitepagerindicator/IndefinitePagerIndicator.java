// Stand-in for the IndefinitePagerIndicator view: a plain row of dots, one per page of the
// attached ViewPager, centred, with the current page's dot in a darker colour.
package com.rbrooks.indefinitepagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class IndefinitePagerIndicator extends View {

    private static final float DOT_RADIUS_DP = 4f;
    private static final float DOT_GAP_DP = 8f;
    private static final float PADDING_DP = 4f;

    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    public IndefinitePagerIndicator(Context context) {
        super(context);
        setUpPaints();
    }

    public IndefinitePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpPaints();
    }

    private void setUpPaints() {
        currentPaint.setColor(Color.DKGRAY);
        otherPaint.setColor(Color.LTGRAY);
    }

    public void attachToViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Scroll progress is ignored, so the darker dot jumps only when a page is selected,
            // unlike the library, which animates its dots while the pager scrolls.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = (int) Math.ceil(dp(2 * DOT_RADIUS_DP + 2 * PADDING_DP));
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(wantedHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        if (count == 0) {
            return;
        }
        float radius = dp(DOT_RADIUS_DP);
        float step = 2 * radius + dp(DOT_GAP_DP);
        float rowWidth = (count - 1) * step;
        float x = getWidth() / 2f - rowWidth / 2f;
        float y = getHeight() / 2f;
        int current = viewPager.getCurrentItem();
        // Every page gets its own dot, with no limit, and the dots never scale or move. The real
        // library shows a limited number of dots that shift and shrink as the user pages through.
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * step, y, radius, i == current ? currentPaint : otherPaint);
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
