/*
 * Supplies the activity_user_zone layout to the base and keeps the inherited widget setup
 * unchanged.
 */
package com.zentanix.view;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

public class UserZoneActivityUI extends AppDelegate {
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_user_zone;
    }
    @Override
    public void initWidget() {
        super.initWidget();

    }
}
