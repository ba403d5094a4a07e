/*
 * Shows one shop category, named by the intent's "id" and "name" extras, as a paged list sorted by
 * popularity or by distance from a stored location. getShopList picks the endpoint from type and
 * sends mPage. One reused JsonCallback merges each page into mDatas, builds the adapter on the
 * first response and lets checkAdapterStatus move mPage to the server's next page. Refresh and the
 * sort popup reset mPage to 1 before requesting, so the next response replaces the rows instead of
 * appending. Sharing uses the share URL from the last response plus a short link fetched once.
 */
package com.zentanix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.okhttputils.callback.StringCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.widget.refreshlayout.PullRefreshLayout;
import com.zentanix.AppConfig;
import com.zentanix.AppContext;
import com.zentanix.R;
import com.zentanix.adapter.HotShopsAdapter;
import com.zentanix.entitys.HotShopInfo;
import com.zentanix.util.DateTimeUtil;
import com.zentanix.util.GeoHash;
import com.zentanix.util.SharePrefrenUtil;
import com.zentanix.util.ThirdShareUtils;
import com.zentanix.util.WeiXinShareUtil;
import com.zentanix.view.HotShopUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class HotShopListActivity extends BaseBackActivity<HotShopUI> implements BaseQuickAdapter.RequestLoadMoreListener, PullRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {


    /**
     * Rows backing the adapter, which is built over this same list, so it is changed in place and
     * never reassigned.
     */
    private List<HotShopInfo.ShopdataBean.CurrentObjectsBean> mDatas = new ArrayList<>();
    private HotShopsAdapter mAdapter;
    private String id;
    private String name;
    /**
     * Page sent with the next request; starts at 1 and is then replaced by the server's next page
     * in checkAdapterStatus.
     */
    private int mPage = 1;
    /**
     * Sort mode: 0 asks for the popularity list, 1 asks for the nearby list and also sends
     * geoHash.
     */
    private int type = 0;
    /**
     * Last parsed response; sharing and getShortUrl read its shareurl.
     */
    private HotShopInfo info;
    private View notDataView;
    private PopupWindow popWnd;
    private WeiXinShareUtil wx;
    /**
     * Stays empty until getShortUrl succeeds, and the share then passes the empty string.
     */
    private String shortUrl = "";
    /**
     * Built on the first request and reused for every later page, refresh and sort change.
     */
    private JsonCallback mJsonCallback;
    private String geoHash = "";//当前经纬度
    /**
     * Set by the first title tap and cleared by a Timer thread after 2 s; volatile so the UI
     * thread sees the clear.
     */
    private volatile boolean isClick;

    @Override
    protected boolean isShowTitleBar() {
        // The layout's own tv_shop serves as the title instead of the base title bar.
        return false;
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        mViewDelegate.tv_shop.setText(name);
        wx = new WeiXinShareUtil(this);
        // Analytics event carrying the time, the selected city and the category name and id.
        HashMap eventMap = new HashMap();
        eventMap.put("当前时间", DateTimeUtil.getNowDateString());
        eventMap.put("当前城市", AppConfig.getSelectCityName());
        eventMap.put("分类类别", name);
        eventMap.put("分类ID", id);
        UmengUtils.onEvent(mContext, "enter_classification", eventMap);
        try {
            // The stored coordinates are strings; a value that does not parse throws and falls
            // into the catch, leaving geoHash empty.
            double lat = Double.parseDouble(SharePrefrenUtil.getLat());
            double lon = Double.parseDouble(SharePrefrenUtil.getLon());
            // A zero or negative latitude or longitude counts as no location, so a nearby request
            // then goes out with an empty geoHash.
            if (lat <= 0. || lon <= 0.) {
                geoHash = "";
            } else {
                geoHash = "" + GeoHash.encode(lat, lon);
            }
        } catch (Exception e) {
            e.printStackTrace();
            geoHash = "";
        }
        // Inflated with the list's parent for layout params but not attached; the adapter takes it
        // as its empty view once created, and it stays hidden until closeRefreshing finds page 1
        // empty.
        notDataView = getLayoutInflater().inflate(R.layout.view_empty_layout, (ViewGroup) mViewDelegate.recyclerView.getParent(), false);
        notDataView.setVisibility(View.GONE);
        // Loads page 1 in the starting sort, popularity (type 0).
        getShopList();
        mViewDelegate.tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only arms the flag; a second tap inside the 2 s window scrolls to
                // the top. Taps at 0 s and 1.5 s jump; taps at 0 s and 2.5 s each just arm it.
                if (!isClick) {
                    isClick = true;
                    final Timer resetTimer = new Timer();
                    // The Timer runs on a background thread and only resets the flag, so no view
                    // is touched off the UI thread; it then ends its thread.
                    resetTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isClick = false;
                            resetTimer.cancel();
                        }
                    }, 2000);
                } else {

                    mViewDelegate.recyclerView.scrollToPosition(0);
                }

            }
        });
        mViewDelegate.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The hint appears only when the list settles with the first
                // visible item at 3, 6, 9 and so on, and the title returns 3 s later.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //当前第一个可见item的位置
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The cast relies on the LinearLayoutManager set in bindEventListener.
                    int position = layoutManager.findFirstVisibleItemPosition();
                    // Position 6 shows the hint; position 0 is excluded so a list resting at the
                    // top keeps its title.
                    if (position != 0 && position % 3 == 0) {
                        mViewDelegate.tv_shop.setText("双击回到顶部");
                        // Each matching stop posts its own restore, so the title comes back 3 s
                        // after the latest one.
                        getUiHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mViewDelegate.tv_shop.setText(name);
                            }
                        }, 3 * 1000);

                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    /**
     * Requests page mPage for the current sort; the response path runs through the shared
     * callback.
     */
    private void getShopList() {

        if (mJsonCallback == null) {
            mJsonCallback = new JsonCallback(HotShopInfo.class) {
                @Override
                public void onSuccess(Object o, Call call, Response response) {
                    info = (HotShopInfo) o;
                    // Page 1 replaces the rows (refresh or sort change), even when it brings none;
                    // later pages append.
                    if (mPage == 1) {
                        mDatas.clear();
                    }
                    // Only code 1 with a non-empty list adds rows; paging is still updated below.
                    if (1 == info.getCode()
                            && info.getShopdata().getCurrent_objects() != null
                            && info.getShopdata().getCurrent_objects().size() != 0) {
                        mDatas.addAll(info.getShopdata().getCurrent_objects());
                    }
                    // The adapter is created on the first response, empty or not, so the empty
                    // view is attached. This branch runs once, so the short link is also fetched
                    // only once.
                    if (mAdapter == null) {
                        mAdapter = new HotShopsAdapter(HotShopListActivity.this, mDatas, AppConfig.getSelectCityName());
                        mViewDelegate.recyclerView.setAdapter(mAdapter);
                        mAdapter.setOnLoadMoreListener(HotShopListActivity.this, mViewDelegate.recyclerView);
                        mAdapter.setOnItemClickListener(HotShopListActivity.this);
                        mAdapter.setEmptyView(notDataView);
                        getShortUrl();
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    // Runs on every response, so load-more state and mPage follow the server even
                    // when no rows arrived.
                    checkAdapterStatus(info.getShopdata().getNextpage());
                }

                @Override
                public void onAfter(@Nullable Object o, @Nullable Exception e) {
                    super.onAfter(o, e);
                    // The spinner is stopped here rather than in onSuccess; closeRefreshing adds a
                    // one-second delay.
                    closeRefreshing();
                }
            };
        }
        // Page goes as a string; only the nearby endpoint takes the geohash.
        if (type == 1) {
            AppContext.getApi().getNearList(id, AppConfig.getSelectCityPinyin(), mPage + "", geoHash, mJsonCallback);
        } else {
            AppContext.getApi().getHotList(id, AppConfig.getSelectCityPinyin(), mPage + "", mJsonCallback);
        }
    }

    /**
     * Asks for a short form of info.shareurl; it is called only from the first onSuccess, after
     * info is set.
     */
    private void getShortUrl() {
        AppContext.getApi().getShortUrl(info.shareurl, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                try {
                    //返回信息包含在JSONObject json中,这里仅以一个短网址为例子
                    JSONObject js = (JSONObject) new JSONObject(s).getJSONArray("urls").get(0);
                    shortUrl = js.getString("url_short");
                } catch (Exception e) {
                }

            }
        });

    }

    @Override
    protected void bindEventListener() {
        mViewDelegate.ivBack.setOnClickListener(this);
        mViewDelegate.ivShare.setOnClickListener(this);
        mViewDelegate.tv_select.setOnClickListener(this);
        // The scroll listener in initData casts this manager.
        mViewDelegate.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViewDelegate.iv_select.setOnClickListener(this);
        mViewDelegate.mRecyclerRefreshLayout.setOnRefreshListener(this);
        mViewDelegate.mRecyclerRefreshLayout.setRefreshStyle(5);

        // Shows the spinner before the first response; closeRefreshing clears it.
        showRefreshing();
    }

    @Override
    protected Class<HotShopUI> getDelegateClass() {
        return HotShopUI.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:
                finishAnimationActivity();
                break;
            case R.id.iv_select:
                // A tap while the popup is open closes it and restores the down arrow; the return
                // keeps showSelect from toggling it open again.
                if (popWnd != null && popWnd.isShowing()) {
                    mViewDelegate.iv_select.setImageResource(R.mipmap.img_down);
                    popWnd.dismiss();
                    return;
                }
                mViewDelegate.iv_select.setImageResource(R.mipmap.img_up);
                showSelect();
                break;
            case R.id.tv_type:
                // Swaps the chosen-sort label back for the arrow and opens the popup.
                mViewDelegate.iv_select.setVisibility(View.VISIBLE);
                mViewDelegate.iv_select.setImageResource(R.mipmap.img_down);
                mViewDelegate.tv_select.setVisibility(View.GONE);
                showSelect();
                break;
            case R.id.iv_share:
                // Sharing waits for a response with a share URL; shortUrl may still be empty if
                // its request has not returned.
                if (info != null && !TextUtil.isEmpty(info.shareurl)) {
                    new ThirdShareUtils(mContext)
                            .fenxiang(AppConfig.getSelectCityName(), "", shortUrl,
                                    "附近的特色" + name, info.shareurl, wx);
                }
                break;
            case R.id.tv_hot:
                mViewDelegate.iv_select.setVisibility(View.GONE);
                mViewDelegate.tv_select.setVisibility(View.VISIBLE);
                mViewDelegate.tv_select.setText("人气排行");
                // No null check is needed, since these ids only come from views inside the popup,
                // which exists once they can be tapped.
                if (popWnd.isShowing()) {
                    popWnd.dismiss();
                }
                // Page 1 makes the response replace the rows; type 0 selects the popularity
                // endpoint.
                mPage = 1;
                type = 0;
                getShopList();
                break;
            case R.id.tv_distance:
                mViewDelegate.iv_select.setVisibility(View.GONE);
                mViewDelegate.tv_select.setText("最近距离");
                mViewDelegate.tv_select.setVisibility(View.VISIBLE);
                if (popWnd.isShowing()) {
                    popWnd.dismiss();
                }
                // Same reset as the popularity case, with type 1 selecting the nearby endpoint and
                // geoHash.
                mPage = 1;
                type = 1;
                getShopList();
                break;
        }
    }

    /**
     * Builds the popup once, wiring its two items to onClick, then toggles it below the bar.
     */
    private void showSelect() {
        if (popWnd == null) {
            View contentView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_selecttype, null);
            TextView tvhot = contentView.findViewById(R.id.tv_hot);
            tvhot.setOnClickListener(this);
            TextView tvDistance = contentView
                    .findViewById(R.id.tv_distance);
            tvDistance.setOnClickListener(this);
            popWnd = new PopupWindow(this);
            popWnd.setContentView(contentView);
            popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置点击外部可以关闭
            popWnd.setOutsideTouchable(true);
            // 设置窗口可获取焦点
            popWnd.setFocusable(true);
            popWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 关闭时恢复箭头图标
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewDelegate.iv_select.setImageResource(R.mipmap.img_down);
            }
        });
        if (popWnd.isShowing()) {
            popWnd.dismiss();
        } else {
            popWnd.showAsDropDown(mViewDelegate.rlBar, 0, 3);
        }
    }

    @Override
    public void onRefresh() {
        // Page 1 makes onSuccess clear the rows before adding.
        mPage = 1;
        showRefreshing();
        getShopList();
    }

    @Override
    public void onLoadMoreRequested() {
        // mPage already holds the next page set by checkAdapterStatus.
        getShopList();
    }

    /**
     * Ends the load-more footer for pages past the first, then reads the server's next page. A
     * next page of 3 sets mPage to 3 and keeps loading on; 0 or 1 stops further loads. Nothing
     * happens before the adapter exists.
     */
    protected void checkAdapterStatus(int nextIndex) {
        if (mAdapter != null) {
            if (mPage >= 2)
                mAdapter.loadMoreComplete();
            if (nextIndex > 1) {
                mPage = nextIndex;
                mAdapter.setEnableLoadMore(true);
            } else {
                mAdapter.loadMoreComplete();
                mAdapter.setEnableLoadMore(false);
            }
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // The position indexes mDatas directly, the list the adapter was built with.
        intent.putExtra("shop_id", "" + mDatas.get(position).getId());
        intent.putExtra("shop_header", "" + mDatas.get(position).getImg());
        intent.setClass(this, ShopDetailActivity.class);
        intent.putExtra("isEasyTransition", false);
        startAnimationActivity(intent);
    }

    public void showRefreshing() {
        if (mViewDelegate.mRecyclerRefreshLayout != null)
            mViewDelegate.mRecyclerRefreshLayout.setRefreshing(true);
    }

    public void closeRefreshing() {
        // Hides the spinner one second later; the null checks cover a view torn down in the
        // meantime.
        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mViewDelegate != null && mViewDelegate.mRecyclerRefreshLayout != null) {
                    mViewDelegate.mRecyclerRefreshLayout.setRefreshing(false);
                    // The empty view appears only when the first page ended with no rows.
                    if (mPage == 1 && mDatas.size() == 0) {
                        notDataView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share helper created in initData.
        if (wx != null) {
            wx.close();
        }
    }
}
