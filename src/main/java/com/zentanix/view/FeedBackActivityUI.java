/*
 * Supplies the feedback layout to the AppDelegate base and adds nothing to the inherited widget
 * setup.
 */
package com.zentanix.view;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

public class FeedBackActivityUI extends AppDelegate {
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }
}
