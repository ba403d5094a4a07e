/*
 * Binds the shop-check screen's txt and to_jc text views and ten numbered jc views, and carries id
 * and content strings for callers to set and read.
 */
package com.zentanix.view;

import android.widget.TextView;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

public class ShopCheckUI extends AppDelegate {

    public TextView txt, to_jc, jc1, jc2, jc3, jc4, jc5, jc6, jc7, jc8, jc9, jc10;
    /**
     * Both fields start empty and are not changed anywhere here; they are plain public state
     * shared with the code that uses this view.
     */
    public String id = "", content = "";

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_shopcheck;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        txt = get(R.id.txt);
        to_jc = get(R.id.to_jc);
        jc1 = get(R.id.jc1);
        jc2 = get(R.id.jc2);
        jc3 = get(R.id.jc3);
        jc4 = get(R.id.jc4);
        jc5 = get(R.id.jc5);
        jc6 = get(R.id.jc6);
        jc7 = get(R.id.jc7);
        jc8 = get(R.id.jc8);
        jc9 = get(R.id.jc9);
        jc10 = get(R.id.jc10);
    }


}
