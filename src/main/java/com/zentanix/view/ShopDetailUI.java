/*
 * Supplies the activity_shopdetail layout; all other behaviour is inherited from AppDelegate.
 */
package com.zentanix.view;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

public class ShopDetailUI extends AppDelegate {
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_shopdetail;
    }
}
