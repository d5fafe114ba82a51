package com.fenlenex.fit.tracker.health.workout.fitness.custom.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page titled by the adapter, a tap selects the page and an
 * indicator under the tabs follows the pager's scrolling.
 */
public class SlidingTabLayout extends HorizontalScrollView implements View.OnClickListener {

    private final TabStrip strip;
    private ViewPager viewPager;
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width so evenly weighted tabs can share it.
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Call before setViewPager; tabs already added keep their layout.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Colours cycle by tab position; with none the indicator isn't drawn.
     */
    public void setSelectedIndicatorColors(int... colors) {
        strip.colors = colors;
        strip.invalidate();
    }

    /**
     * The pager needs its adapter set before this call.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        strip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 16 dp in pixels, e.g. 32 at density 2.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 gives every tab an equal share of the width.
            strip.addView(tab, distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Places the indicator under the current page before any scroll event arrives.
        strip.select(pager.getCurrentItem(), 0f);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                strip.select(position, positionOffset);
                View tab = strip.getChildAt(position);
                if (tab != null) {
                    // The scroll follows the swipe: a tab at left 400 and 200 wide with offset 0.5
                    // scrolls to 500.
                    scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Offset 0 settles the indicator fully under the selected tab.
                strip.select(position, 0f);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The child index is the page index because tabs were added in page order.
        viewPager.setCurrentItem(strip.indexOfChild(v));
    }

    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int thickness;
        int[] colors = {};
        int position;
        float offset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the indicator never draws.
            setWillNotDraw(false);
            // 3 dp in pixels.
            thickness = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void select(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View tab = getChildAt(position);
            if (tab == null || colors.length == 0) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(position + 1);
            if (next != null && offset > 0f) {
                // Slides both edges towards the next tab: from 0–100 towards 100–250 at offset
                // 0.25 gives 25 to 137.5.
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            // The colour is the current tab's, not a blend with the next.
            paint.setColor(colors[position % colors.length]);
            canvas.drawRect(left, getHeight() - thickness, right, getHeight(), paint);
        }
    }
}
