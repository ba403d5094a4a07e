/*
 * Binds the city picker's remackcity label and the search_item_content container, so a caller can
 * set and fill them after initWidget.
 */
package com.zentanix.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

public class SelectCityUI extends AppDelegate {

    public TextView remackcity;
    public LinearLayout search_item_content;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_selectcity;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        remackcity = get(R.id.remackcity);
        search_item_content = get(R.id.search_item_content);

    }
}
