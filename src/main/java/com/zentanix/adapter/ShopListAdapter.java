/*
 * Shows shop entries in item_shoplist rows: the tag name between dashes, the title, the shop name,
 * a count with a fixed suffix, and a picture toggled by isShow_img.
 */
package com.zentanix.adapter;

import android.support.annotation.Nullable;

import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;
import com.zentanix.R;
import com.zentanix.entitys.ShopListInfo;

import java.util.List;

public class ShopListAdapter extends BaseQuickAdapter<ShopListInfo.ShopdataBean.CurrentObjectsBean, BaseViewHolder> {

    public ShopListAdapter(@Nullable List<ShopListInfo.ShopdataBean.CurrentObjectsBean> data) {
        super(R.layout.item_shoplist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopListInfo.ShopdataBean.CurrentObjectsBean item, int position) {
        // For a tag named Cafe the first field reads "─ Cafe ─". A null space_tag makes this line
        // throw.
        helper.setText(R.id.tv_type, "─ "+item.getSpace_tag().getName()+" ─")
                .setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_shopname,item.getName())
                .setText(R.id.like_num,item.getLikenum()+"人想去");
        if (item.isShow_img()){
            helper.setVisible(R.id.iv_shop,true);
        // This setUrlImageView call passes no placeholder resource, unlike the image calls in the
        // other shop adapters.
        helper.setUrlImageView(R.id.iv_shop,item.getImg());
        }else {
            helper.setVisible(R.id.iv_shop,false);
        }
    }
}
