/*
 * Supplies the about-us layout to the AppDelegate base and keeps the inherited widget setup
 * unchanged.
 */
package com.zentanix.view;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

public class AboutUsActivityUI extends AppDelegate {
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initWidget() {
        super.initWidget();

    }
}
