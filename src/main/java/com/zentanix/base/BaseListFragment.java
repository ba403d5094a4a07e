/*
 * Backs a paged, pull-to-refresh list screen. fetchData looks up the views through the delegate,
 * sets the title bar's visibility, builds the adapter and starts onRefresh. onRefresh waits,
 * resets to page 1, rebinds mDatas, shows the spinner and calls the subclass's doRequest;
 * scrolling to the end calls doRequest again through onLoadMoreRequested. After each response the
 * subclass calls checkAdapterLoadMoreStatus, which clears mDatas on page 1 and decides whether
 * more can load, and closeRefreshing stops the spinner. mPage, nextIndex and mDatas are the state
 * these steps share.
 */
package com.zentanix.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wman.sheep.mvp.base.BaseFragment;
import com.wman.sheep.mvp.base.PullListDelegate;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.widget.BaseTitleBar;
import com.wman.sheep.widget.refreshlayout.PullRefreshLayout;
import com.zentanix.R;
import com.zentanix.adapter.EmptyAdapter;

import java.util.ArrayList;

/**
 * T is the adapter a subclass supplies through getAdapter and K is the element type of mDatas; the
 * item-click callback is left for subclasses to implement.
 */
public abstract class BaseListFragment<T extends BaseQuickAdapter, K> extends BaseFragment<PullListDelegate>
        implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, PullRefreshLayout.OnRefreshListener {
    /**
     * Milliseconds onRefresh waits on mUiHandler before running its reset-and-request task.
     */
    protected int delayMillis = 100;
    /**
     * Page to request next: set to 1 on refresh and moved forward by checkAdapterLoadMoreStatus.
     */
    public int mPage = 1;
    protected RecyclerView mRecyclerView;
    public PullRefreshLayout mRecyclerRefreshLayout;


    protected T mAdapter;

    protected View notDataView;

    protected BaseTitleBar mTitleBar;

    protected View mLoadingView;
    protected ViewStub mLoadingViewStub;

    /**
     * Subclasses append response items here; it is emptied when a page-1 response is checked.
     */
    protected ArrayList<K> mDatas = new ArrayList<>();

    private View mGradient;
    private TextView tvError;

    @Override
    protected Class<PullListDelegate> getDelegateClass() {
        return PullListDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
    }

    @Override
    public void fetchData() {
        // Views are found only here, so the fields stay null until fetchData runs; the null checks
        // in later helpers rely on that.
        mRecyclerView = mViewDelegate.get(R.id.id_stickynavlayout_innerscrollview);
        mRecyclerRefreshLayout = mViewDelegate.get(R.id.id_stickynavlayout_pullRefreshLayout);
        mGradient = mViewDelegate.get(R.id.view_gradient);
        mTitleBar = mViewDelegate.get(R.id.include_action_bar);
        mLoadingViewStub = mViewDelegate.get(R.id.loading_viewstub);
        setShowTitleBar();
        initAdapter();
        mRecyclerRefreshLayout.setOnRefreshListener(this);
        mRecyclerRefreshLayout.setRefreshStyle(5);
        addHeadView();
        mPage = 1;
        onRefresh();
    }

    protected void initAdapter() {
        mAdapter = getAdapter();
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Inflated against the recycler's parent without being attached to it, then handed to the
        // adapter; a tap on it reruns onRefresh.
        notDataView = getActivity().getLayoutInflater().inflate(
                R.layout.view_empty_layout, (ViewGroup) mRecyclerView.getParent(), false);
        tvError = notDataView.findViewById(R.id.tv_error_layout);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        // Starts hidden; closeRefreshing reveals it when page 1 comes back empty.
        notDataView.setVisibility(View.GONE);
        // An EmptyAdapter gets no empty view, so notDataView is never attached for it.
        if (!(mAdapter instanceof EmptyAdapter)) {
            mAdapter.setEmptyView(notDataView);
        }
    }

    /**
     * Needs initAdapter to have run first, since tvError is null before that.
     */
    public void setMsg(String msg) {
        tvError.setText(msg);
    }

    protected void addHeadView() {

    }


    public BaseTitleBar getBaseTitleBar() {

        // Looks the bar up lazily, so this works even before fetchData has set the field.
        if (mTitleBar == null)
            mTitleBar = mViewDelegate.get(R.id.include_action_bar);
        return mTitleBar;
    }

    public void showLoadingView() {
        // Setting the stub visible inflates its layout, after which loading_view can be found.
        mLoadingViewStub.setVisibility(View.VISIBLE);
        mLoadingView = mViewDelegate.get(R.id.loading_view);
    }

    public void hideLoadingView() {
        // Does nothing if showLoadingView has not run.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {

        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                }
                if (mAdapter != null)
                    mAdapter.setNewData(mDatas);
                // Reads the values left by the last response: page 1 with next index 0 keeps
                // load-more off during this refresh.
                if (mAdapter != null && mPage == 1 && nextIndex == 0) {
                    mAdapter.setEnableLoadMore(false);
                }
                mPage = 1;
                showRefreshing();
                doRequest();
            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        // mPage has already been advanced by checkAdapterLoadMoreStatus, so this fetches the
        // following page.
        doRequest();
    }

    protected abstract void doRequest();

    /**
     * Last next index passed in; 0 until the first response.
     */
    int nextIndex;

    /**
     * Call after each response and before adding its items, because checkDataStatus empties mDatas
     * while mPage is 1. Example: on page 1, nextIndex 2 clears the list, sets mPage to 2 and keeps
     * loading; nextIndex 0 on page 1 takes the middle branch; nextIndex 0 on page 3 hits
     * loadMoreEnd.
     */
    protected void checkAdapterLoadMoreStatus(int nextIndex) {
        checkDataStatus();
        this.nextIndex = nextIndex;
        if (nextIndex > mPage) {
            mPage = nextIndex;
            mAdapter.setEnableLoadMore(true);
            mAdapter.loadMoreComplete();
        } else if (mPage == 1 && nextIndex < mPage) {
            mAdapter.setEnableLoadMore(true);
            mAdapter.loadMoreComplete();
            mAdapter.loadMoreEndComplete(false);
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    protected void checkAdapterLoadMoreStatus(int nextIndex,int total) {
        // fewer than 12 items: treat as the last page
        if (total<12){
            // Example: total 8 passes 0, so on page 1 the middle branch runs.
            checkAdapterLoadMoreStatus(0);
        }else {
            checkAdapterLoadMoreStatus(nextIndex);
        }
    }

    private void checkDataStatus() {
        // Sees the page just requested, because mPage moves only after this call.
        if (mPage == 1 && mDatas != null && mDatas.size() > 0) {
            mDatas.clear();
        }
    }

    private void setShowTitleBar() {
        if (isShowTitleBar()) {
            mTitleBar.setVisibility(View.VISIBLE);
            mGradient.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setVisibility(View.GONE);
            mGradient.setVisibility(View.GONE);
            // The cast requires a RelativeLayout parent; zeroed margins let the list take the
            // space of the hidden bar.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRecyclerRefreshLayout.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            mRecyclerRefreshLayout.setLayoutParams(lp);
        }
    }

    protected abstract boolean isShowTitleBar();

    protected abstract T getAdapter();

    public void showRefreshing() {
        if (mRecyclerRefreshLayout != null) {
            mRecyclerRefreshLayout.setRefreshing(true);
        }
    }

    public void closeRefreshing() {
        if (mRecyclerRefreshLayout != null) {
            mRecyclerRefreshLayout.setRefreshing(false);
            // The empty view appears only when page 1 finishes with mDatas empty.
            if (mPage == 1 && mDatas.size() == 0) {
                notDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setCanRefresh(boolean canRefresh) {
        // The null check makes this a no-op before fetchData.
        if (mRecyclerRefreshLayout != null) {
            mRecyclerRefreshLayout.setCanRefresh(canRefresh);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
