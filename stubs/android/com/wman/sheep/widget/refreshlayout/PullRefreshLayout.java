// Stands in for the com.wman.sheep framework (pull-to-refresh container).
package com.wman.sheep.widget.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Wraps one scrolling child; pulling it down from its top past the threshold shows the spinner
 * and calls the listener's onRefresh() as the finger lifts. setRefreshing only shows or hides
 * the spinner.
 */
public class PullRefreshLayout extends SwipeRefreshLayout {
    private SwipeRefreshLayout.OnRefreshListener mListener;

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept here rather than handed to the base class, which would only call it once its spinner animation has run. */
    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.onTouchEvent(ev);
        notifyIfStarted(wasRefreshing);
        return handled;
    }

    @Override
    public void onStopNestedScroll(View target) {
        boolean wasRefreshing = isRefreshing();
        super.onStopNestedScroll(target);
        notifyIfStarted(wasRefreshing);
    }

    private void notifyIfStarted(boolean wasRefreshing) {
        if (!wasRefreshing && isRefreshing() && mListener != null) {
            mListener.onRefresh();
        }
    }

    /** The spinner is this layout's one indicator, whichever style the caller names. */
    public void setRefreshStyle(int style) {
    }

    /** Whether a pull starts a refresh; a refresh already running goes on. */
    public void setCanRefresh(boolean canRefresh) {
        setEnabled(canRefresh);
    }
}
