/*
 * Searches shop tag cards by keyword for the selected city, narrowed by a geohash of the saved
 * location when one is usable. Before any search, the screen shows up to six hot shops from the
 * top list and a saved history of up to sixteen keywords. Tapping a hot shop or history item,
 * pressing the IME search or Enter key, or tapping the search button resets mPage and mData and
 * calls doRequest. doRequest records the keyword and sends the request through one reused
 * DialogCallback, whose success path appends rows in initAdapter; checkAdapterLoadMoreStatus then
 * stores the server's next page so load-more appends further pages. Tapping a result opens the
 * shop detail screen.
 */
package com.zentanix.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.common.exception.BaseException;
import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.DialogCallback;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.zentanix.AppConfig;
import com.zentanix.AppContext;
import com.zentanix.R;
import com.zentanix.adapter.ShopCardListAdapter;
import com.zentanix.entitys.ShopTagCardResponse;
import com.zentanix.entitys.TopResponse;
import com.zentanix.util.GeoHash;
import com.zentanix.util.SharePrefrenUtil;
import com.zentanix.view.SearchActivityUI;
import com.zentanix.widget.flowlayout.FlowLayoutManager;
import com.zentanix.widget.flowlayout.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:标签卡-搜索界面
 */
public class SearchActivity extends BaseBackActivity<SearchActivityUI> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Config key under which the history set is stored as JSON; cacheSearchKey and the clear
     * action write it, and initHistory reads it back.
     */
    public static final String SEARCH_HISTORY_KEY = "SEARCH_HISTORY";
    /**
     * Page number sent with the next search; reset to 1 for each new keyword and advanced by
     * checkAdapterLoadMoreStatus when the server reports a later page.
     */
    private int mPage = 1;
    /**
     * Last submitted keyword; the search button compares it with the box text, so resubmitting the
     * same text sends no request.
     */
    private String keyWord;
    private EditText mKeyword;
    private RecyclerView mRecyclerView, mHistoryRV, mHotListRV;
    private ShopCardListAdapter mAdapter;
    private BaseRecyclerAdapter mHistoryAdapter;
    private DialogCallback mDialogCallback;
    /**
     * Keywords searched so far; because it is a set, a repeated keyword is stored once and
     * cacheSearchKey skips it.
     */
    private HashSet<String> searchHistory = new HashSet<>();
    /**
     * Cap on stored history entries, also used by the history adapter to cap the rows it reports.
     */
    private final int MAX_CACHE_SIZE = 16;
    private LinearLayout mLlkeep;
    private View tvClear;
    ContentLoadingProgressBar progressBar;
    private TopResponse mTopResponse;
    TextView tvHis, tvHot;
    /**
     * Latest search response; kept so initAdapter can read its next page, and left unchanged when
     * a callback receives null.
     */
    private ShopTagCardResponse mShopTagCardResponse;
    /**
     * Geohash of the saved location, or empty when there is no usable location; sent with every
     * search.
     */
    private String geoHash = "";

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void initData() {
        // Both coordinates must be positive to produce a geohash; a zero or negative value, or any
        // exception while parsing, leaves geoHash empty.
        try {
            double lat = Double.parseDouble(SharePrefrenUtil.getLat());
            double lon = Double.parseDouble(SharePrefrenUtil.getLon());
            if (!(lat <= 0 || lon <= 0)) {
                geoHash = GeoHash.encode(lat, lon) + "";
            } else geoHash = "";
        } catch (Exception e) {
            e.printStackTrace();
            geoHash = "";
        }
        // Fetches hot shops for the selected city and builds the list only when the response code
        // is 1; the progress bar is hidden once the request ends either way.
        AppContext.getApi().getTopList(AppConfig.getSelectCityPinyin(), new JsonCallback(TopResponse.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                // A null result keeps any earlier mTopResponse rather than clearing it.
                if (o != null) mTopResponse = (TopResponse) o;
                if (mTopResponse != null && 1 == mTopResponse.getCode()) {
                    List<TopResponse.LocaldataBean.ShopBeanX> datas = new ArrayList<>();
                    // Only the first six hot shops are shown, or all of them when fewer.
                    for (int i = 0; i < 6 && i < mTopResponse.getLocaldata().getShop().size(); i++) {
                        datas.add(mTopResponse.getLocaldata().getShop().get(i));
                    }
                    BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<TopResponse.LocaldataBean.ShopBeanX>(mHotListRV, datas, R.layout.item_search_history) {
                        @Override
                        public void convert(RecyclerHolder holder, TopResponse.LocaldataBean.ShopBeanX item, int position) {
                            TextView tv = holder.getView(R.id.text);
                            tv.setText(item.getName());
                        }
                    };
                    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, Object data, int position) {
                            // Looks the shop up in the full top list by position; this matches the
                            // tapped row because datas is the leading slice of that list.
                            TopResponse.LocaldataBean.ShopBeanX shop = mTopResponse.getLocaldata().getShop().get(position);
                            // Starts a fresh search for the shop name: earlier results are dropped
                            // and paging restarts before the request is sent.
                            mData.clear();
                            mPage = 1;
                            keyWord = shop.getName();
                            doRequest(keyWord);
                            mKeyword.setText(shop.getName());
                            // Hides the hot list and history area; initAdapter hides them again if
                            // results arrive.
                            mHotListRV.setVisibility(View.GONE);
                            tvHot.setVisibility(View.GONE);
                            mLlkeep.setVisibility(View.GONE);
                        }
                    });
                    mHotListRV.setAdapter(adapter);
                }
            }

            @Override
            public void onAfter(@Nullable Object o, @Nullable Exception e) {
                super.onAfter(o, e);
                progressBar.setVisibility(View.GONE);

            }
        });
    }

    private void doRequest(String keyword) {
        // An empty keyword sends no request and is not recorded in history.
        if (keyword.length() > 0) {
            hideSoftInput(this);
            progressBar.setVisibility(View.GONE);
            cacheSearchKey(keyword);
            UmengUtils.onEvent(mContext, "searchkey", keyword);
            // The callback is created once and reused for every later search and page, so its
            // handlers always write into the same fields.
            if (mDialogCallback == null) {
                mDialogCallback = new DialogCallback(this, ShopTagCardResponse.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        if (o != null) mShopTagCardResponse = (ShopTagCardResponse) o;
                        // Rows are shown only for code 1 with a non-empty current_objects list;
                        // any other reply, including a page with no rows, takes the else branch.
                        if (mShopTagCardResponse != null && 1 == mShopTagCardResponse.getCode()
                                && mShopTagCardResponse.getShopdata() != null
                                && mShopTagCardResponse.getShopdata().getCurrent_objects() != null
                                && mShopTagCardResponse.getShopdata().getCurrent_objects().size() > 0) {
                            initAdapter(mShopTagCardResponse.getShopdata().getCurrent_objects());
                        } else {
                            // mData may have been cleared for a new keyword; drop its old rows.
                            if (mAdapter != null) mAdapter.notifyDataSetChanged();
                            ToastUtil.showTextToast("没找到吧，过两天再来sou下");
                        }
                    }

                    @Override
                    public void onAfter(@Nullable Object o, @Nullable Exception e) {
                        super.onAfter(o, e);
                        // Runs after success or failure. It re-enables the button that the submit
                        // paths disabled and labels it 取消, so a tap before the text changes falls
                        // through to closing the screen.
                        mSearchBtn.setClickable(true);
                        mSearchBtn.setText("取消");
                    }
                };
            }
            // Registered again on every request; tapping the box afterwards brings back the hot
            // list and history and hides the results.
            mKeyword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHotListRV.setVisibility(View.VISIBLE);
                    tvHot.setVisibility(View.VISIBLE);
                    mLlkeep.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            });
            // mPage is 1 for a new keyword and the server's next page on load-more, so initAdapter
            // appends the reply to mData.
            AppContext.getApi().search(keyword, AppConfig.getSelectCityPinyin(), mPage, geoHash, mDialogCallback);
        }
    }

    /**
     * 缓存搜索key
     *
     * @param keyword
     */
    private void cacheSearchKey(String keyword) {
        // Example: with sixteen keywords stored, a new one first removes the entry the set's
        // iterator yields first and is then added, keeping the size at sixteen; the history list
        // is rebuilt and the set saved as JSON.
        if (!searchHistory.contains(keyword)) {
            if (searchHistory.size() >= MAX_CACHE_SIZE) {
                searchHistory.remove(searchHistory.iterator().next());
            }
            searchHistory.add(keyword);
            initHistory();
            AppConfig.getAppConfig().set(SEARCH_HISTORY_KEY, new Gson().toJson(searchHistory));
        }
    }

    /**
     * Rows backing the results adapter; cleared by each new-keyword path and appended to by
     * initAdapter, so load-more pages accumulate.
     */
    private List<ShopTagCardResponse.ShopdataBean.CurrentObjectsBean> mData = new ArrayList<>();

    private void initAdapter(List<ShopTagCardResponse.ShopdataBean.CurrentObjectsBean> current_objects) {
        // Appends rather than replaces, relying on callers to clear mData before requesting page
        // 1.
        mData.addAll(current_objects);
        mHotListRV.setVisibility(View.GONE);
        tvHot.setVisibility(View.GONE);
        mLlkeep.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The adapter and its load-more listener are created on the first non-empty result; later
        // results only refresh it, because it already wraps mData.
        if (mAdapter == null) {
            mAdapter = new ShopCardListAdapter(this, mData, 1);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Reads the box text again, so load-more continues with whatever the box holds
                    // now, at the page stored in mPage.
                    doRequest("" + mKeyword.getText().toString().trim());
                }
            }, mRecyclerView);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Must follow the adapter setup because it calls methods on mAdapter; it reads the
        // response the callback stored just before.
        checkAdapterLoadMoreStatus(mShopTagCardResponse.getShopdata().getNextpage());
    }

    @Override
    protected void bindEventListener() {
        mLlkeep = mViewDelegate.get(R.id.ll_keep);
        mKeyword = mViewDelegate.get(R.id.content);
        mSearchBtn = mViewDelegate.get(R.id.search);
        // Both the search button and the clear-history icon route to onClick.
        mViewDelegate.setOnClickListener(this, R.id.search, R.id.iv_clear_search_history);
        mRecyclerView = mViewDelegate.get(R.id.recyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mHotListRV = mViewDelegate.get(R.id.hot_rv);
        tvHot = mViewDelegate.get(R.id.tv_hot);
        progressBar = mViewDelegate.get(R.id.processbar);
        mHotListRV.setLayoutManager(new FlowLayoutManager());
        // The same 10-unit spacing decoration is added to both the hot list and the history list.
        SpaceItemDecoration decoration = new SpaceItemDecoration(10);
        mHotListRV.addItemDecoration(decoration);
        tvHis = mViewDelegate.get(R.id.tv_his);
        tvClear = mViewDelegate.get(R.id.iv_clear_search_history);
        mKeyword.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Accepts either the IME search action or an Enter key event; other actions return
                // false so the editor handles them itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Uses the untrimmed text, unlike the button path, and resends even when the
                    // text equals the previous keyword.
                    keyWord = mKeyword.getText().toString();
                    result = true;
                    if (TextUtils.isEmpty(keyWord)) {
                        ToastUtil.showTextToast("搜索关键词不能为空");
                        result = true;
                    } else {
                        mData.clear();
                        mPage = 1;
                        doRequest(keyWord);
                        mSearchBtn.setClickable(false);
                        hideSoftInput(SearchActivity.this);
                    }
                }
                return result;
            }
        });
        mKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text of only whitespace counts as empty: the button becomes 取消 and the history
                // area replaces the results. Any other text makes it 搜索, which is the label
                // onClick checks.
                if (mKeyword.getText().toString().trim().length() <= 0) {
                    mSearchBtn.setText("取消");
                    mLlkeep.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mSearchBtn.setText("搜索");
                }
            }
        });
        //历史搜索记录
        mHistoryRV = mViewDelegate.get(R.id.history_rv);
        mHistoryRV.setItemAnimator(new DefaultItemAnimator());
        mHistoryRV.setLayoutManager(new FlowLayoutManager());
        mHistoryRV.addItemDecoration(decoration);
        // Loads the saved history once the views it updates are bound.
        initHistory();

    }

    @Override
    protected Class<SearchActivityUI> getDelegateClass() {
        return SearchActivityUI.class;
    }

    private TextView mSearchBtn;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_search_history:
                // Clears memory and saves the empty set before rebuilding; initHistory then
                // reloads from config because the set is empty, and finds the empty array just
                // written.
                searchHistory.clear();
                if (mHistoryAdapter != null) mHistoryAdapter.notifyDataSetChanged();
                AppConfig.getAppConfig().set(SEARCH_HISTORY_KEY, new Gson().toJson(searchHistory));
                initHistory();
                break;
            case R.id.search:
                // This case searches only when the button reads 搜索; otherwise it falls through to
                // default and closes the screen, which is how the 取消 label acts.
                if ("搜索".equals(mSearchBtn.getText().toString())) {
                    // A tap whose trimmed text equals keyWord sends no new request and leaves the
                    // results as they are.
                    hideSoftInput(this);
                    // A hot word or history tag may have searched before, so page and results
                    // start over here too.
                    if (keyWord == null || !keyWord.equals(mKeyword.getText().toString().trim())) {
                        keyWord = mKeyword.getText().toString().trim();
                        mPage = 1;
                        mData.clear();
                        doRequest(keyWord);
                        mSearchBtn.setClickable(false);
                    }
                    break;
                }
            default:
                finishAnimationActivity();
                break;
        }
    }

    private void initHistory() {
        // The saved JSON is read only while the set is empty, so entries already in memory are
        // never replaced by the stored copy.
        if (searchHistory.size() <= 0) {
            try {
                String history = AppConfig.getAppConfig().get(SEARCH_HISTORY_KEY);
                searchHistory.addAll(new Gson().fromJson(history, HashSet.class));
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
        if (searchHistory.size() == 0) {
            tvHis.setVisibility(View.GONE);
            tvClear.setVisibility(View.GONE);
        } else {
            tvHis.setVisibility(View.VISIBLE);
            tvClear.setVisibility(View.VISIBLE);
        }
        // A new adapter is built and set on the list on every call, replacing the one
        // mHistoryAdapter held before.
        mHistoryAdapter = new BaseRecyclerAdapter<String>(mHistoryRV, searchHistory, R.layout.item_search_history) {
            @Override
            public void convert(RecyclerHolder holder, String item, int position) {
                holder.setText(R.id.text, item);
            }

            @Override
            public int getItemCount() {
                // Reports at most MAX_CACHE_SIZE rows, even if the adapter's data holds more.
                return realDatas.size() <= MAX_CACHE_SIZE ? realDatas.size() : MAX_CACHE_SIZE;
            }
        };
        mHistoryAdapter.setOnItemClickListener(new BaseRecyclerAdapter
                .OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Runs the tapped keyword as a new search; doRequest re-caches it only if it is
                // missing from history.
                mKeyword.setText("" + (String) data);
                mData.clear();
                mPage = 1;
                keyWord = (String) data;
                doRequest(keyWord);
            }
        });
        mHistoryRV.setAdapter(mHistoryAdapter);
    }

    protected void checkAdapterLoadMoreStatus(int nextIndex) {
        // Example: with mPage 1 and nextpage 2, mPage becomes 2 and loading stays enabled; a
        // nextpage of 1 or less ends load-more and leaves mPage unchanged.
        if (nextIndex > mPage) {
            mPage = nextIndex;
            mAdapter.setEnableLoadMore(true);
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.setEnableLoadMore(false);
            mAdapter.loadMoreEnd();
        }


    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reuses the Intent that started this screen, so its existing extras travel to the detail
        // screen along with the shop id and image.
        Intent intent = getIntent();
        intent.putExtra("shop_id", "" + mData.get(position).getId());
        intent.putExtra("shop_header", "" + mData.get(position).getImg());
        intent.setClass(this, ShopDetailActivity.class);
        intent.setClass(this, ShopDetailActivity.class);
        // The result row's header_img view is passed as the shared element for the transition.
        EasyTransitionOptions options = EasyTransitionOptions.makeTransitionOptions(this,
                view.findViewById(R.id.header_img));
        EasyTransition.startActivity(intent, options);
    }
}
