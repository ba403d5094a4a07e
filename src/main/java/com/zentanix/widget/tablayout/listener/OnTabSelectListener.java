package com.zentanix.widget.tablayout.listener;

/**
 * Hears a tab being selected, or selected again.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
