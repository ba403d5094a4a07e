/*
 * Builds a category screen from one blackCategory response: a horizontal grid of category tags in
 * rv1 and a vertical list of shops in rv2. onActivityCreated finds the views, gives rv2 its linear
 * layout once and calls onRefresh, which the activity result for request 100 also calls. Each
 * refresh shows a progress dialog and hides tv_title. On a response with code 1 it chooses rv1's
 * row count, builds fresh adapters for both lists and wires their clicks, and onAfter then
 * restores the title and closes the dialog. Tapping a tag opens a shop list for that category,
 * tapping a shop opens its detail, and tapping the search box opens search.
 */
package com.zentanix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.mvp.base.BaseFragment;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.zentanix.AppContext;
import com.zentanix.R;
import com.zentanix.activity.HotShopListActivity;
import com.zentanix.activity.SearchActivity;
import com.zentanix.activity.ShopDetailActivity;
import com.zentanix.entitys.CityBean;
import com.zentanix.entitys.TypeInfo;
import com.zentanix.util.Utils;
import com.zentanix.view.CategoryUI;
import com.zentanix.widget.RecyerView4ScrollView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 分类页面
 */

public class CategoryFragment extends BaseFragment<CategoryUI> {


    /**
     * Horizontal category strip; its layout manager is set again on every successful refresh,
     * because the row count depends on how many categories arrive.
     */
    RecyerView4ScrollView rv1;
    /**
     * Vertical shop list; its LinearLayoutManager is set once in onActivityCreated and kept across
     * refreshes.
     */
    RecyerView4ScrollView rv2;
    /**
     * Hidden while a load is in progress and shown again when it finishes.
     */
    TextView tv_title;

    @Override
    protected Class<CategoryUI> getDelegateClass() {
        return CategoryUI.class;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The three views are looked up before onRefresh, which uses all of them.
        rv1 = mViewDelegate.get(R.id.rv1);
        rv2 = mViewDelegate.get(R.id.rv2);
        tv_title = mViewDelegate.get(R.id.tv_title);

        rv2.setLayoutManager(new LinearLayoutManager(getActivity()));


        onRefresh();

    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        // Only the tv_search view gets this listener; it opens search with no extras.
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimationActivity(new Intent(getActivity(), SearchActivity.class));
            }
        }, R.id.tv_search);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 returning RESULT_OK reloads; any other result leaves both lists as
        // they are.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            CityBean serializableExtra = (CityBean) data.getSerializableExtra("cityinfo");
            onRefresh();
        }
    }


    private void onRefresh() {
        Utils.showProcessDialog(getActivity(), "数据加载中...");
        tv_title.setVisibility(View.GONE);
        // Each call builds new adapters, so a refresh replaces both lists rather than adding to
        // them.
        AppContext.getApi().blackCategory(new JsonCallback<TypeInfo>(TypeInfo.class) {
            @Override
            public void onSuccess(final TypeInfo info, Call call, Response response) {
                // Any other code leaves the previous adapters and items in place; only the dialog
                // and title are reset in onAfter.
                if (info.getCode() == 1) {

                    // Two rows once there are at least six categories
                    if (info.getTag_data().size() >= 6) {
                        // In a two-row horizontal grid, items fill column by column. With 8 items
                        // the columns are (0,1), (2,3), (4,5) and (6,7); with 7 the last column
                        // holds only position 6.
                        rv1.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false));
                    } else {
                        // With one to five categories they sit in a single row.
                        rv1.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
                    }

                    BaseRecyclerAdapter tagAdapter = new BaseRecyclerAdapter<TypeInfo.TagDataBean>(rv1, info.getTag_data(), R.layout.item_type) {
                        @Override
                        public void convert(RecyclerHolder holder, TypeInfo.TagDataBean item, int position) {
                            holder.setText(R.id.tv_type, item.getName())
                                    .setUrlImageView(R.id.iv_type, item.getIcon(), R.drawable.placeholder);

                            // A new params object is made on each bind and set in every branch
                            // below, so a recycled item that once had an edge margin is reset to
                            // none when it moves to the middle.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            // Edge items get extra margin at the start and end of the row
                            if (info.getTag_data().size() >= 6) {

                                // Integer division turns a position into its column, so this
                                // compares an item's column with the last item's column: with 7
                                // items, 6 / 2 = 3 and (7 - 1) / 2 = 3. Six or more items put the
                                // last column at index 2 or higher, so positions 0 and 1 always
                                // fall through to the start-edge check.
                                if (position / 2 == (info.getTag_data().size() - 1) / 2) {
                                    // 7dp at the end edge, on the last column's one or two items.
                                    // The start edge gets the same 7dp.
                                    params.rightMargin = DensityUtil.dip2px(getActivity(), 7);
                                    holder.setLayoutParams(R.id.mian_layout, params);
                                } else if (position == 0 || position == 1) {
                                    params.leftMargin = DensityUtil.dip2px(getActivity(), 7);
                                    holder.setLayoutParams(R.id.mian_layout, params);
                                } else {
                                    holder.setLayoutParams(R.id.mian_layout, params);
                                }
                            } else {

                                // In one row the last item gets the end margin; with a single
                                // category, position 0 is also the last and gets only the right
                                // margin, since this check comes first.
                                if (position == info.getTag_data().size() - 1) {
                                    params.rightMargin = DensityUtil.dip2px(getActivity(), 7);
                                    holder.setLayoutParams(R.id.mian_layout, params);
                                } else if (position == 0) {
                                    params.leftMargin = DensityUtil.dip2px(getActivity(), 7);
                                    holder.setLayoutParams(R.id.mian_layout, params);
                                } else {
                                    holder.setLayoutParams(R.id.mian_layout, params);
                                }

                            }


                        }
                    };
                    rv1.setAdapter(tagAdapter);
                    tagAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, Object data, int position) {
                            Intent intent = new Intent(getActivity(), HotShopListActivity.class);
                            // Reads from the captured response rather than from the adapter, so
                            // each listener matches the lists built in the same refresh; the
                            // numeric id is sent as a string.
                            intent.putExtra("id", "" + info.getTag_data().get(position).getId());
                            intent.putExtra("name", info.getTag_data().get(position).getName());
                            intent.putExtra("icon", info.getTag_data().get(position).getIcon_map());
                            startAnimationActivity(intent);
                        }
                    });


                    BaseRecyclerAdapter shopAdapter = new BaseRecyclerAdapter<TypeInfo.RandomShopDataBean>(rv2, info.getRandom_shop_data(), R.layout.item_shop) {
                        @Override
                        public void convert(RecyclerHolder holder, TypeInfo.RandomShopDataBean item, int position) {
                            // The like count is shown with a fixed text suffix, and the type label
                            // comes from each shop's space tag.
                            holder.setText(R.id.tv_title, item.getTitle())
                                    .setText(R.id.tv_shop, item.getName())
                                    .setText(R.id.tv_type, item.getSpace_tag().getName())
                                    .setText(R.id.tv_like, item.getLikenum() + "人喜欢");

                            // Visibility is set both ways on each bind so a recycled row does not
                            // keep the previous shop's image state.
                            if (item.isShow_img()) {
                                holder.setVisible(R.id.iv, true);
                                holder.setUrlImageView(R.id.iv, item.getImg(), R.drawable.placeholder);
                            } else {
                                holder.setVisible(R.id.iv, false);
                            }

                        }
                    };
                    rv2.setAdapter(shopAdapter);

                    shopAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, Object data, int position) {
                            Intent intent = new Intent();
                            // Both extras are built by string concatenation, so the detail screen
                            // receives the shop id and the image URL as text.
                            intent.putExtra("shop_id", "" + info.getRandom_shop_data().get(position).getId());
                            intent.putExtra("shop_header", "" + info.getRandom_shop_data().get(position).getImg());
                            intent.setClass(getActivity(), ShopDetailActivity.class);
                            startAnimationActivity(intent);
                        }
                    });

                }
            }

            @Override
            public void onAfter(@Nullable TypeInfo typeInfo, @Nullable Exception e) {
                super.onAfter(typeInfo, e);
                // Done in onAfter so the title and dialog are restored whether or not the response
                // had code 1.
                tv_title.setVisibility(View.VISIBLE);
                Utils.dismissProcessDialog();
            }
        });


    }
}
