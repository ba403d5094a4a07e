package com.zentanix.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView inside a scroll view: it takes the full height of its items and leaves the
 * scrolling to the scroll view.
 */
public class RecyerView4ScrollView extends RecyclerView {

    public RecyerView4ScrollView(Context context) {
        super(context);
    }

    public RecyerView4ScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyerView4ScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
