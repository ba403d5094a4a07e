/*
 * Supplies activity_main2 as the root layout and otherwise relies entirely on AppDelegate.
 */
package com.zentanix.view;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

public class OpenShopUI extends AppDelegate {

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_main2;
    }
}
