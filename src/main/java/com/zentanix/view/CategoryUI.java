/*
 * Names fragment_type as the root layout of the category view; everything else is inherited from
 * AppDelegate.
 */
package com.zentanix.view;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

/**
 * 类别UI实现
 *
 */

public class CategoryUI extends AppDelegate {
    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_type;
    }
}
