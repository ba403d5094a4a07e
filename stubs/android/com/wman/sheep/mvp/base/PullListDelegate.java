// Stands in for the com.wman.sheep framework (delegate of a pull-to-refresh list page).
package com.wman.sheep.mvp.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.wman.sheep.R;
import com.wman.sheep.mvp.view.AppDelegate;

/**
 * A title bar over a pull-to-refresh vertical list, with a loading view stub.
 */
public class PullListDelegate extends AppDelegate {
    public RecyclerView mRecyclerView;

    @Override
    protected int getRootLayoutId() {
        return R.layout.sheep_pull_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRecyclerView = get(R.id.id_stickynavlayout_innerscrollview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
