/*
 * Shows the open-a-shop description screen; its only behavior is the title and a back button that
 * closes it.
 */
package com.zentanix.activity;

import android.view.View;

import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.zentanix.view.OpenShopUI;

/**
 * 我要开店：开店说明
 */
public class OpenShopActivity extends BaseBackActivity<OpenShopUI> {

    @Override
    protected Class<OpenShopUI> getDelegateClass() {
        return OpenShopUI.class;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("我要开店");
        // Back closes the screen through finishAnimationActivity, the same close the other screens
        // use.
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimationActivity();
            }
        });
    }
}
