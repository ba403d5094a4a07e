/*
 * Uses activity_web as its root layout and binds no views itself.
 */
package com.zentanix.view;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

/**
 * Webview 展示
 *
 */

public class WebInfoUI extends AppDelegate {
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_web;
    }
}
