package com.zentanix.view;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

/**
 * MainActivity's view: the fragment area above the four tabs, whose views MainActivity binds.
 */
public class MainDelegate extends AppDelegate {
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_main;
    }
}
