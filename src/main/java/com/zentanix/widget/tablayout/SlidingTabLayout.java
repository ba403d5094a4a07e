/*
 * A horizontally scrolling strip of text tabs bound to a ViewPager. setViewPager registers the
 * strip as the pager's page-change listener and builds one TextView per adapter page. A tap on a
 * tab pages the ViewPager. onPageScrolled records the current tab and offset and scrolls the
 * strip, and onDraw paints an underline placed between the current tab and the next.
 * onPageSelected recolours the titles.
 */
package com.zentanix.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentanix.R;

/**
 * A strip of tabs titled by the pager adapter's page titles. A tap moves the ViewPager to its page;
 * paging moves the selection and the indicator under the tabs.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Read each time tab layout params are built, so it applies both to existing tabs and to tabs
     * built later.
     */
    private boolean tabSpaceEqual;
    /**
     * currentTab and currentOffset hold the position and fraction from the last onPageScrolled;
     * onDraw places the indicator from them.
     */
    private int currentTab;
    private float currentOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport lets the container stretch to the strip's width, which equal-width tabs
        // need. setWillNotDraw(false) makes sure onDraw runs to paint the indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(getResources().getColor(R.color.main_tab_color));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Removing the listener first keeps repeated calls with the same pager from registering it
        // twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        currentTab = viewPager.getCurrentItem();
        // The pager must already have an adapter, because the rebuild reads its count and titles.
        notifyDataSetChanged();
    }

    /**
     * true: the tabs share the width equally; false: each is as wide as its title.
     */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Existing tabs get fresh params so that a change made after setViewPager takes
            // effect.
            tabsContainer.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = dp(15);
        for (int i = 0; i < adapter.getCount(); i++) {
            // The final copy gives each click listener its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, tabLayoutParams());
        }
        updateTabSelection(currentTab);
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // Zero width with weight 1 splits the container's width equally among the tabs; otherwise
        // each tab wraps its padded title.
        return tabSpaceEqual ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.main_tab_color : R.color.main_tab_text_normal_color));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentOffset = positionOffset;
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab being scrolled from, shifted by the part of its width already paged.
            // For example, a tab at 300 px that is 100 px wide, with offset 0.5 in a 400 px strip,
            // gives 300 + 50 − 150 = 200. Negative targets are clamped to 0.
            int target = tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            scrollTo(Math.max(0, target), 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // currentTab may point past the last tab, so a missing child draws no indicator.
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        // The indicator slides linearly: at offset 0.25 both of its edges have moved a quarter of
        // the way toward the next tab's edges.
        if (next != null && currentOffset > 0) {
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        int height = getHeight();
        // A bar 2 dp tall along the strip's bottom edge.
        canvas.drawRect(left, height - dp(2), right, height, indicatorPaint);
    }

    private int dp(float dp) {
        // Rounds half up; for example, 15 dp at density 2.75 is 41.25, plus 0.5, which truncates
        // to 41.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
