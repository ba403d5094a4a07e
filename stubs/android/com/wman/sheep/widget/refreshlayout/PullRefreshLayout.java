// Stands in for the com.wman.sheep framework (pull-to-refresh container).
package com.wman.sheep.widget.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Wraps one scrolling child; pulling it down from its top shows the spinner and calls the
 * listener's onRefresh(). setRefreshing only shows or hides the spinner.
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The spinner is this layout's one indicator, whichever style the caller names. */
    public void setRefreshStyle(int style) {
    }

    /** Whether a pull starts a refresh; a refresh already running goes on. */
    public void setCanRefresh(boolean canRefresh) {
        setEnabled(canRefresh);
    }
}
