/*
 * Shows one user's list of shops, paged through BaseListFragment, for the user id carried in the
 * host activity's intent. doRequest fetches page mPage and appends the results, and onAfter closes
 * the refresh indicator. A tap opens that shop's detail screen with a shared-element transition
 * from the row's header image.
 */
package com.zentanix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.zentanix.AppContext;
import com.zentanix.R;
import com.zentanix.activity.ShopDetailActivity;
import com.zentanix.adapter.UserWannaGoAdapter;
import com.zentanix.base.BaseListFragment;
import com.zentanix.entitys.UserWannaGoList;

import okhttp3.Call;
import okhttp3.Response;

public class UserWannaGoFragment extends BaseListFragment<UserWannaGoAdapter, UserWannaGoList.ListBean> {


    @Override
    protected UserWannaGoAdapter getAdapter() {
        return new UserWannaGoAdapter(mDatas);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void doRequest() {
        // Concatenating with "" turns a missing extra into the text "null" rather than a null
        // reference.
        String userId = "" + getActivity().getIntent().getStringExtra("user_id");
        AppContext.getApi().getUserDynamic(userId, -1, -1, mPage, new JsonCallback<UserWannaGoList>
                (UserWannaGoList.class) {
            @Override
            public void onSuccess(UserWannaGoList userWannaGoList, Call call, Response response) {
                // A null response, a code other than 1 or an empty list all pass 0 as the next
                // page. A non-empty page passes mPage + 1 and the item count: on page 2 with 10
                // items that is 3 and 10.
                if (userWannaGoList != null && 1 == userWannaGoList.getCode()
                        && userWannaGoList.getList().size() > 0) {
                    checkAdapterLoadMoreStatus(mPage + 1, userWannaGoList.getList().size());
                    // Items are appended only after the status call, matching the order the other
                    // list fragments use.
                    mDatas.addAll(userWannaGoList.getList());
                    mAdapter.notifyDataSetChanged();
                } else {
                    checkAdapterLoadMoreStatus(0);
                }
            }

            @Override
            public void onAfter(@Nullable UserWannaGoList userWannaGoList, @Nullable Exception e) {
                super.onAfter(userWannaGoList, e);
                closeRefreshing();
            }

        });


    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
        // The ids come from mDatas at position, so positions must line up with list indexes.
        intent.putExtra("shop_id", "" + mDatas.get(position).getRoot_id());
        intent.putExtra("shop_header", "" + mDatas.get(position).getImg());
        // The transition is built from the tapped row's header_img view, which is found inside the
        // clicked item view.
        EasyTransitionOptions options = EasyTransitionOptions.makeTransitionOptions(getActivity(), view.findViewById
                (R.id.header_img));
        EasyTransition.startActivity(intent, options);

    }
}
