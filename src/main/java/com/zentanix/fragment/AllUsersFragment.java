/*
 * Shows the users of one shop. They come either from a user list handed over in the host
 * activity's intent or, when that list is absent or empty, page by page from getShopCollectList
 * using the shop id from the same intent. onActivityCreated must run before doRequest so both
 * extras are read first. Loaded users go into the shared mDatas list behind the adapter. A tap on
 * a row opens that user's zone for a logged-in viewer, or the login screen otherwise.
 */
package com.zentanix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.zentanix.AppContext;
import com.zentanix.R;
import com.zentanix.activity.LoginActivity;
import com.zentanix.activity.UserZoneActivity;
import com.zentanix.adapter.AllUserAdapter;
import com.zentanix.base.BaseListFragment;
import com.zentanix.entitys.ShopWantToResponse;
import com.zentanix.entitys.UserItemBean;
import com.zentanix.util.SharePrefrenUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AllUsersFragment extends BaseListFragment<AllUserAdapter, UserItemBean> {


    /**
     * Holds the most recent response; a null result shows nothing new.
     */
    private ShopWantToResponse mWantToResponse;
    /**
     * Created on the first server request and reused for every later page, so each page's result
     * goes through the same onSuccess and onAfter.
     */
    private JsonCallback mJsonCallback;
    /**
     * Users handed over by the host activity; when non-empty they take the place of the network
     * request entirely.
     */
    private List<UserItemBean> mUserItemBeans;
    private String mShopId;

    @Override
    protected AllUserAdapter getAdapter() {
        return new AllUserAdapter(getActivity(), mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both extras come from the host activity's intent, not from fragment arguments; a missing
        // shop_id leaves mShopId null.
        mShopId = getActivity().getIntent().getStringExtra("shop_id");
        mUserItemBeans = (List<UserItemBean>) getActivity().getIntent().getSerializableExtra("user");


    }

    @Override
    protected void doRequest() {

        // Users passed in by the caller are shown directly; otherwise load them from the server
        if (mUserItemBeans != null && mUserItemBeans.size() > 0) {
            closeRefreshing();
            mDatas.addAll(mUserItemBeans);
            mAdapter.notifyDataSetChanged();
        } else {
            if (mJsonCallback == null) {
                mJsonCallback = new JsonCallback<ShopWantToResponse>(ShopWantToResponse.class) {
                    @Override
                    public void onSuccess(ShopWantToResponse o, Call call, Response response) {
                        mWantToResponse = o;
                        if (mWantToResponse != null && mWantToResponse.getData() != null && mWantToResponse.getData().size() > 0) {
                            // Passes the next page number and the count just received; on page 1
                            // with 10 users, for example, this passes 2 and 10.
                            checkAdapterLoadMoreStatus(mPage + 1, mWantToResponse.getData().size());
                            mDatas.addAll(mWantToResponse.getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty or missing page passes 0 and adds nothing to the list.
                            checkAdapterLoadMoreStatus(0);
                        }
                    }

                    @Override
                    public void onAfter(@Nullable ShopWantToResponse shopWantToResponse, @Nullable Exception e) {
                        super.onAfter(shopWantToResponse, e);
                        // onAfter receives both the result and any exception, so closing the
                        // refresh indicator here covers failures as well as successes.
                        closeRefreshing();
                    }
                };
            }
            AppContext.getApi().getShopCollectList(mShopId, mPage, mJsonCallback);
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        if (SharePrefrenUtil.isLogin()) {

            // Tapping one's own entry does nothing; only other users open a zone screen.
            if (SharePrefrenUtil.getInfo().getUser_id() != mDatas.get(position).getUser_id()) {
                Intent userZoneIntent = new Intent(getActivity(), UserZoneActivity.class);
                // "" + turns the id into a string. A null sign is passed as null.
                userZoneIntent.putExtra("user_id", "" + mDatas.get(position).getUser_id());
                userZoneIntent.putExtra("sign", mDatas.get(position).getUser__sign());
                userZoneIntent.putExtra("name", mDatas.get(position).getUser__username());
                userZoneIntent.putExtra("head_photo", mDatas.get(position).getUser__avatar());
                startAnimationActivity(userZoneIntent);
            }
        } else {
            // A logged-out tap goes to the login screen instead and passes no user data.
            Intent i = new Intent();
            i.setClass(getActivity(), LoginActivity.class);
            startAnimationActivity(i);
        }

    }


    @Override
    public void fetchData() {
        super.fetchData();
        // Runs after the base setup: 5dp on left and right, 10dp on top and none at the bottom,
        // converted to pixels for the device density.
        mViewDelegate.mRecyclerView.setPadding(DensityUtil.dip2px(getActivity(), 5), DensityUtil.dip2px(getActivity(), 10), DensityUtil.dip2px(getActivity(), 5), 0);
    }

    @Override
    protected void bindEvenListener() {
        getBaseTitleBar().setCenterTitle("全部想去的用户");
        // This fragment is passed as the click listener, which is why onClick below handles the
        // back button id.
        getBaseTitleBar().setLeftBackButton("", this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Any other id falls through the switch with no effect.
            case R.id.btn_left_back:
                finishAnimationActivity();
                break;
        }
    }
}
