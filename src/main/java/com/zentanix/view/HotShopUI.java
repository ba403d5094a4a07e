/*
 * Binds the hot-shop list screen: back, share and selector icons, the shop and type labels, the
 * action bar, a RecyclerView and the PullRefreshLayout around it, leaving adapters, listeners and
 * refresh handling to the caller.
 */
package com.zentanix.view;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wman.sheep.mvp.view.AppDelegate;
import com.wman.sheep.widget.refreshlayout.PullRefreshLayout;
import com.zentanix.R;

public class HotShopUI extends AppDelegate {

    public TextView tv_shop,tv_select;
    public ImageView ivShare;
    public ImageView iv_select;
    public ImageView ivBack;
    public RecyclerView recyclerView;
    public RelativeLayout rlBar;
    public PullRefreshLayout mRecyclerRefreshLayout;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_hotshop;
    }


    @Override
    public void initWidget() {
        super.initWidget();
        ivBack = get(R.id.iv_left_back);
        ivShare = get(R.id.iv_share);
        tv_shop = get(R.id.tv_shop);
        // tv_select is bound to the tv_type id, so renaming either side in the layout means
        // changing this pairing.
        tv_select = get(R.id.tv_type);
        iv_select = get(R.id.iv_select);
        rlBar = get(R.id.action_bar);
        recyclerView = get(R.id.recyclerView);
        mRecyclerRefreshLayout = get(R.id.refreshlayout);

    }
}
