/*
 * Names fragment_mine as the root layout of the personal view and keeps the inherited widget
 * setup.
 */
package com.zentanix.view;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

/**
 * 个人UI实现
 *
 */

public class MineFragmentUI extends AppDelegate {


    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initWidget() {
        super.initWidget();

    }
}
