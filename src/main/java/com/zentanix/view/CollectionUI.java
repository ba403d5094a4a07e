/*
 * Uses the activity_near_shop layout for a tabbed collection screen, and in initWidget binds the
 * sliding tab strip, view pager and title so a caller can connect and fill them.
 */
package com.zentanix.view;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;
import com.zentanix.widget.tablayout.SlidingTabLayout;

public class CollectionUI extends AppDelegate {

    public SlidingTabLayout tabLayout;
    public ViewPager vp;
    public TextView mTitle;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_near_shop;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tabLayout = get(R.id.tab_layout);
        vp = get(R.id.viewpager);
        // Makes every tab the same width; this must follow the lookup above, because tabLayout is
        // null until it is assigned.
        tabLayout.setTabSpaceEqual(true);
        mTitle = get(R.id.txt_title);

    }
}
