/*
 * Shows a paged, pull-to-refresh list of shops for the city stored in preferences. Tapping a row
 * opens the shop's detail screen, and the header opens a city picker or the publish screen.
 * onRefresh resets the page to 1, empties mDatas and calls loadshops. The adapter's load-more
 * callback calls loadshops again with whatever mPage checkAdapterLoadMoreStatus last set. Each
 * successful response runs its next-page number through checkAdapterLoadMoreStatus before its
 * items are appended. A picked city comes back through onActivityResult under request code 100,
 * which updates the label and refreshes.
 */
package com.zentanix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.wman.sheep.mvp.base.BaseFragment;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.widget.refreshlayout.PullRefreshLayout;
import com.zentanix.AppContext;
import com.zentanix.MainActivity;
import com.zentanix.R;
import com.zentanix.activity.PublishShopActivity;
import com.zentanix.activity.SelectCityActivity;
import com.zentanix.activity.ShopDetailActivity;
import com.zentanix.adapter.ShopListAdapter;
import com.zentanix.entitys.CityBean;
import com.zentanix.entitys.ShopListInfo;
import com.zentanix.util.GeoHash;
import com.zentanix.util.SharePrefrenUtil;
import com.zentanix.view.DiscoverUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class ExploreFragment extends BaseFragment<DiscoverUI> implements BaseQuickAdapter.RequestLoadMoreListener,
        PullRefreshLayout.OnRefreshListener {
    TextView tv_title;
    TextView mPublish;
    TextView mCity;
    ShopListAdapter mAdapter;
    private View notDataView;
    /**
     * Items handed to mAdapter when it is built; refresh and paging clear and append to this same
     * list instead of assigning a new one.
     */
    List<ShopListInfo.ShopdataBean.CurrentObjectsBean> mDatas = new ArrayList<>();
    /**
     * Page to request next: it starts at 1, onRefresh resets it, and only
     * checkAdapterLoadMoreStatus raises it, when the server reports a higher next page.
     */
    private int mPage = 1;
    private ShopListInfo mShopResponses;
    private RecyclerView mRecyclerView;
    private View mLoadingView;
    private ViewStub mLoadingViewStub;
    private String geoHash;
    /**
     * Set by the first title tap and cleared by the timer task, which runs on the Timer's own
     * thread rather than the main thread.
     */
    private volatile boolean isClick;
    private TextView tvError;
    public PullRefreshLayout mRecyclerRefreshLayout;
    private boolean isScolling;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tv_title = mViewDelegate.get(R.id.tv_title);
        mCity = mViewDelegate.get(R.id.tv_city);
        mCity.setText(SharePrefrenUtil.getCityName());
        mCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is what onActivityResult matches to read the chosen city.
                startAnimationActivityForResult(new Intent(getActivity(), SelectCityActivity.class), 100);
            }
        });
        mPublish = mViewDelegate.get(R.id.tv_publish);
        mPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PublishShopActivity.class));
            }
        });
        mRecyclerView = mViewDelegate.get(R.id.recyclerView);
        mRecyclerRefreshLayout = mViewDelegate.get(R.id.refreshlayout);
        mLoadingViewStub = mViewDelegate.get(R.id.loading_viewstub);
        mRecyclerRefreshLayout.setOnRefreshListener(this);
        mRecyclerRefreshLayout.setRefreshStyle(5);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new ShopListAdapter(mDatas);
        // Makes this fragment the adapter's load-more listener, so onRequestLoadMore reaches
        // onLoadMoreRequested as the list nears its end.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // Any stored coordinate that is missing, unparsable or not above zero gives geoHash "0".
        // For example, lat 0 with any lon gives "0" rather than an encoded hash.
        try {
            double lat = Double.parseDouble(SharePrefrenUtil.getLat());
            double lon = Double.parseDouble(SharePrefrenUtil.getLon());
            if (lat <= 0 || lon <= 0) {
                geoHash = "0";
            } else {
                geoHash = "" + GeoHash.encode(lat, lon);
            }

        } catch (Exception e) {
            e.printStackTrace();
            geoHash = "0";
        }

        // position indexes mDatas directly; onRefresh removes all header views, which keeps
        // adapter positions equal to list indexes.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("shop_id", "" + mDatas.get(position).getId());
                intent.setClass(getActivity(), ShopDetailActivity.class);
                startActivity(intent);
            }
        });
        // Inflated with the RecyclerView's parent only for layout params and not attached; the
        // adapter shows it as its empty view. It stays hidden until a first page comes back empty,
        // and tapping it reloads.
        notDataView = getActivity().getLayoutInflater().inflate(R.layout.view_empty_layout, (ViewGroup) mRecyclerView
                .getParent(), false);
        tvError = notDataView.findViewById(R.id.tv_error_layout);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        notDataView.setVisibility(View.GONE);
        mAdapter.setEmptyView(notDataView);
        // Loads the first page as soon as the views and listeners are in place.
        onRefresh();
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap arms isClick, and a second tap while it is still set scrolls to
                // the top. For example, taps at 0 s and 1.5 s scroll up, while taps at 0 s and 2.5
                // s only arm the flag twice.
                if (!isClick) {
                    isClick = true;
                    final Timer resetTimer = new Timer();
                    resetTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isClick = false;
                            // Cancelling from inside the one-shot task lets the Timer's thread end
                            // instead of idling.
                            resetTimer.cancel();
                        }
                    }, 2000); // 2秒内再次点击标题才回到顶部，超时则重置点击状态
                } else {
                    mRecyclerView.scrollToPosition(0);
                }
            }
        });
        // The title stays inert until a scroll stops on a qualifying position. After that it stays
        // clickable. This comes after setOnClickListener, which makes the view clickable.
        tv_title.setClickable(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a scroll that comes to rest is checked. The title turns clickable when the
                // first visible item is a non-zero multiple of 3: position 6 qualifies, positions
                // 0 and 7 do not. The cast needs the host activity to be MainActivity, whose UI
                // handler restores the title text after 3 seconds.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    //获取第一个可见view的位置
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstItemPosition != 0 && firstItemPosition % 3 == 0) {
                        tv_title.setClickable(true);
                        tv_title.setText("双击回到顶部");
                        ((MainActivity) getActivity()).getUiHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv_title.setText("探店");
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
    protected Class<DiscoverUI> getDelegateClass() {
        return DiscoverUI.class;
    }

    @Override
    public void onRefresh() {
        // Paging is reset and the list emptied before the request, so the first response fills an
        // empty list; loadshops' onAfter turns the spinner off.
        mPage = 1;
        mRecyclerRefreshLayout.setRefreshing(true);
        mDatas.clear();
        mAdapter.removeAllHeaderView();
        mAdapter.removeAllFooterView();
        mAdapter.notifyDataSetChanged();
        loadshops();
    }


    /**
     * Requests page mPage for the city id in preferences, not for any locally held CityBean.
     */
    private void loadshops() {
        AppContext.getApi().getGoodShopList(SharePrefrenUtil.getCityId() + "", mPage, new JsonCallback<ShopListInfo>
                (ShopListInfo.class) {
            @Override
            public void onSuccess(ShopListInfo shopListInfo, Call call, Response response) {
                ExploreFragment.this.mShopResponses = shopListInfo;
                if (mShopResponses.getCode() == 1) {
                    // The page status runs before addAll because, with mPage still 1,
                    // checkDataStatus empties mDatas; reversing the order would wipe the new
                    // items.
                    checkAdapterLoadMoreStatus(mShopResponses.getShopdata().getNextpage());
                    mDatas.addAll(mShopResponses.getShopdata().getCurrent_objects());
                    mAdapter.notifyDataSetChanged();
                    // By now mPage has moved past 1 if a later page exists. This check therefore
                    // fires only when the first response had no items and no higher next page.
                    if (mPage == 1 && mDatas.size() == 0) {
                        notDataView.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onAfter(@Nullable ShopListInfo shopListInfo, @Nullable Exception e) {
                super.onAfter(shopListInfo, e);
                // hideLoadingView does nothing unless showLoadingView has run at least once.
                hideLoadingView();
                mRecyclerRefreshLayout.setRefreshing(false);
                // A failed page ends the load-more row until the next refresh.
                if (shopListInfo == null || shopListInfo.getCode() != 1) {
                    mAdapter.setEnableLoadMore(false);
                }
            }
        });
    }

    /**
     * Last next-page number passed to checkAdapterLoadMoreStatus.
     */
    int nextIndex;

    @Override
    public void onLoadMoreRequested() {
        // No page change here: mPage already points at the page the previous response announced.
        loadshops();
    }


    public void showLoadingView() {
        // Making the ViewStub visible inflates it, and only then does loading_view exist to be
        // looked up.
        mLoadingViewStub.setVisibility(View.VISIBLE);
        mLoadingView = mViewDelegate.get(R.id.loading_view);


    }

    public void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }

    }


    /**
     * Compares the server's next page with mPage. A higher value advances mPage and keeps
     * load-more on: with mPage 1 and next 2, the next load fetches page 2. On page 1 a lower
     * value, such as 0, keeps load-more enabled and calls loadMoreEndComplete(false). Any other
     * value, such as next equal to mPage, calls loadMoreEnd.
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

    private void checkDataStatus() {
        // Only clears while on page 1, so items from later pages are kept when more pages load.
        if (mPage == 1 && mDatas != null && mDatas.size() > 0) {
            mDatas.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data and its cityinfo extra are read without null checks, so a RESULT_OK for code 100
        // must carry a CityBean. The refresh still takes the city id from preferences.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            CityBean city = (CityBean) data.getSerializableExtra("cityinfo");
            mCity.setText(city.getName());
            onRefresh();
        }

    }
}
