/*
 * Lists the user's collected shops page by page on top of BaseListFragment, which holds mDatas,
 * mAdapter and mPage. doRequest fetches page mPage and appends it, and onAfter closes the refresh
 * indicator. A tap remembers the row and opens the shop's detail screen for a result under code
 * 101. If that screen reports the shop was uncollected, the row is removed on return.
 */
package com.zentanix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.zentanix.AppContext;
import com.zentanix.activity.ShopDetailActivity;
import com.zentanix.adapter.CollectionShopAdapter;
import com.zentanix.base.BaseListFragment;
import com.zentanix.entitys.CollectionShop;

import okhttp3.Call;
import okhttp3.Response;

public class GoodShopFragment extends BaseListFragment<CollectionShopAdapter, CollectionShop.LikedataBean
        .CurrentObjectsBean> {

    private CollectionShop mCollectionShop;
    /**
     * Row opened last; onActivityResult removes this index, so it must still point at the same
     * item when the detail screen returns.
     */
    private int pos;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        pos = position;
        CollectionShop.LikedataBean.CurrentObjectsBean info = mDatas.get(position);
        Intent intent = new Intent();
        intent.putExtra("shop_id", "" + info.getRoot_id());
        intent.putExtra("isEasyTransition", false);
        intent.setClass(getActivity(), ShopDetailActivity.class);
        // Request code 101 is the one onActivityResult checks for the cancel flag.
        startAnimationActivityForResult(intent, 101);
    }

    @Override
    protected CollectionShopAdapter getAdapter() {
        return new CollectionShopAdapter(getActivity(), mDatas);
    }

    @Override
    protected void doRequest() {
        AppContext.getApi().getCollection("0", mPage + "", new JsonCallback<CollectionShop>(CollectionShop.class) {
            @Override
            public void onSuccess(CollectionShop collectionShop, Call call, Response response) {
                mCollectionShop = collectionShop;
                // A null response or a code other than 1 leaves the list and paging state
                // untouched; only closeRefreshing in onAfter runs.
                if (mCollectionShop != null && 1 == mCollectionShop.getCode()) {
                    if (mCollectionShop.getLikedata().getCurrent_objects().size() > 0) {
                        // The next page is applied before addAll, so any clearing the base class
                        // does on page 1 happens before the new items arrive.
                        checkAdapterLoadMoreStatus(mCollectionShop.getLikedata().getNextpage());
                        mDatas.addAll(mCollectionShop.getLikedata().getCurrent_objects());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page ends the list.
                        checkAdapterLoadMoreStatus(0);
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }
            @Override
            public void onAfter(@Nullable CollectionShop collectionShop, @Nullable Exception e) {
                super.onAfter(collectionShop, e);
                closeRefreshing();
            }
        });
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            // A missing iscancel extra counts as false, and the adapter is notified even when no
            // row was removed.
            boolean isCancle = data.getBooleanExtra("iscancel", false);
            if (isCancle) {
                mDatas.remove(pos);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
