/*
 * Places its children in rows of three, left to right. onMeasure measures each child at most the
 * group's width with unbounded height, then sums the row heights into heights and into its own
 * measured height. onLayout then places the children with the same row breaks and their measured
 * sizes.
 */
package com.zentanix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its cells in rows of three, VIEW_MARGIN apart across and down; heights holds the height
 * all rows take, as last measured.
 */
public class TextGroup_subscriptionView extends ViewGroup {
    public static final int VIEW_MARGIN = 15;
    private static final int COLUMNS = 3;
    public int heights;

    public TextGroup_subscriptionView(Context context) {
        super(context);
    }

    public TextGroup_subscriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row closes at every third child or at the last child. The margin is added only for
            // rows that close at index 3 or later, which is every row after the first. For
            // example, five children 40 px tall give 40 + (40 + 15) = 95 px plus padding.
            if (i % COLUMNS == COLUMNS - 1 || i == getChildCount() - 1) {
                height += rowHeight + (i >= COLUMNS ? VIEW_MARGIN : 0);
                rowHeight = 0;
            }
        }
        heights = height;
        // resolveSize takes an exact size or caps the height at an AT_MOST limit; heights keeps
        // the uncapped sum.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Starts a new row every three children, moving down by the tallest child of the row
            // above plus the margin.
            if (i > 0 && i % COLUMNS == 0) {
                x = getPaddingLeft();
                y += rowHeight + VIEW_MARGIN;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            // The next cell starts after this child's width plus the margin; x is not compared
            // against the group's width.
            x += child.getMeasuredWidth() + VIEW_MARGIN;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
