/*
 * Shows each UserItemBean in an item_user row: the avatar loads from its URL with a default header
 * image as fallback, the username fills the title and the signature fills a second text view.
 */
package com.zentanix.adapter;

import android.content.Context;
import android.widget.FrameLayout;

import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;
import com.zentanix.R;
import com.zentanix.entitys.UserItemBean;

import java.util.List;

public class AllUserAdapter extends BaseQuickAdapter<UserItemBean, BaseViewHolder> {
    Context context;
    private FrameLayout.LayoutParams llp;
    public AllUserAdapter(Context context, List<UserItemBean> data) {
        super(R.layout.item_user, data);
        this.context =context;
    }
    @Override
    protected void convert(BaseViewHolder helper, UserItemBean item, int position) {
        // Joining the username with "" turns a null username into the text "null", but a signature
        // that StringUtils reports empty is shown as an empty string.
        helper.setUrlImageView(R.id.iv_head, item.getUser__avatar(), R.mipmap.default_userheader)
                .setText(R.id.tv_title, item.getUser__username() + "")
                .setText(R.id.tv_sign, StringUtils.isEmpty(item.getUser__sign()) ? "" :item.getUser__sign());
    }
}
