/*
 * Supplies the activity_search layout to the base and adds nothing to the inherited widget setup.
 */
package com.zentanix.view;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

public class SearchActivityUI extends AppDelegate {
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }
}
