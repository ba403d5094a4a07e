/*
 * Names fragment_discover as the root layout of the discover view; all behaviour comes from
 * AppDelegate.
 */
package com.zentanix.view;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

/**
 * UI实现
 *
 */

public class DiscoverUI extends AppDelegate {

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_discover;
    }

}
