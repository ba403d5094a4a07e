/*
 * Supplies the activity_mapshow layout to the base and adds nothing to the inherited widget setup.
 */
package com.zentanix.view;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

public class MapUI extends AppDelegate {
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_mapshow;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }
}
