/*
 * Shows a paged list of articles from blackList and opens a tapped article in a web view screen
 * with its id, URL, image and title. Each doRequest asks for the current mPage, appends a
 * non-empty page to mDatas and passes the server's next page to the base class. A failed or non-1
 * response turns off load-more. The title bar doubles as a scroll-to-top control: a second tap
 * within two seconds jumps to the first item, and idle scroll positions that are multiples of
 * three briefly show a hint about it.
 */
package com.zentanix.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.zentanix.AppContext;
import com.zentanix.MainActivity;
import com.zentanix.activity.WebInfoActivity;
import com.zentanix.adapter.articleAdapter;
import com.zentanix.base.BaseListFragment;
import com.zentanix.entitys.articleList;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发现页
 */
public class DiscoverFragment extends BaseListFragment<articleAdapter, articleList.DataBean.CurrentObjectsBean> {

    @Override
    protected articleAdapter getAdapter() {
        return new articleAdapter(mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void fetchData() {
        super.fetchData();
        // The cast inside requires mRecyclerView to use a LinearLayoutManager.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int position = linearLayoutManager.findFirstVisibleItemPosition();
                    // Briefly hint that a double tap on the title scrolls back to the top
                    if (position != 0 && position % 3 == 0) {
                        getBaseTitleBar().setCenterTitle("双击回到顶部");
                        ((MainActivity) getActivity()).getUiHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Each hint posts its own reset through MainActivity's UI handler,
                                // so the host must be MainActivity; after 3000 ms the title goes
                                // back to the page name.
                                getBaseTitleBar().setCenterTitle("发现");
                            }
                        }, 3000);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        getBaseTitleBar().setCenterTitle("发现");
        getBaseTitleBar().title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within two seconds scrolls to the top
                if (!isClick) {
                    isClick = true;
                    // A separate Timer is made for each first tap; it cancels itself after
                    // clearing the flag so its thread does not stay alive.
                    final Timer resetTimer = new Timer();
                    resetTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isClick = false;
                            resetTimer.cancel();
                        }
                    }, 2000);
                } else {
                    // The flag is not cleared here, so further taps inside the same two-second
                    // window also scroll to the top.
                    mRecyclerView.scrollToPosition(0);
                }
            }
        });
    }

    /**
     * Volatile because it is written from the Timer's background thread and read on the UI thread
     * in the click handler.
     */
    private volatile boolean isClick;

    @Override
    protected void doRequest() {

        // The page number is read when the request is sent.
        AppContext.getApi().blackList(mPage, new JsonCallback<articleList>(articleList.class) {
            @Override
            public void onSuccess(articleList datas, Call call, Response response) {
                if (datas.getCode() == 1) {
                    // A missing or empty page adds nothing and leaves the load-more state as it
                    // was. A code other than 1 adds nothing and ends load-more in onAfter.
                    if (datas.getData() != null && datas.getData().getCurrent_objects().size() > 0) {
                        // The next page value comes from the server response rather than from
                        // mPage + 1.
                        checkAdapterLoadMoreStatus(datas.getData().getNextpage());
                        mDatas.addAll(datas.getData().getCurrent_objects());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }


            @Override
            public void onAfter(@Nullable articleList response, @Nullable Exception e) {
                super.onAfter(response, e);
                closeRefreshing();
                // A failed page ends the load-more row until the next refresh.
                if (response == null || response.getCode() != 1) {
                    mAdapter.setEnableLoadMore(false);
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        articleList.DataBean.CurrentObjectsBean data = mDatas.get(position);
        Intent i = new Intent(getActivity(), WebInfoActivity.class);
        // The numeric id is sent as a string, and the article URL is passed under both the share
        // key and the display key.
        i.putExtra("id", "" + data.getId());
        i.putExtra("shareurl", data.getUrl());
        i.putExtra("url", data.getUrl());
        i.putExtra("img", data.getImg());
        i.putExtra("title", data.getTitle());
        startAnimationActivity(i);
    }
}
