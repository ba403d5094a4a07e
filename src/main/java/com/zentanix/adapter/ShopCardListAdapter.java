/*
 * Shows tag-card shop entries in item_shop rows with the same binding as the hot-shop list: title,
 * shop name, tag name and like count as text, and a picture that is shown and loaded only when
 * show_img is true. The int type given to the constructor is stored on the adapter.
 */
package com.zentanix.adapter;

import android.content.Context;

import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;
import com.zentanix.R;
import com.zentanix.entitys.ShopTagCardResponse;

import java.util.List;

public class ShopCardListAdapter extends BaseQuickAdapter<ShopTagCardResponse.ShopdataBean.CurrentObjectsBean, BaseViewHolder> {
    private Context mContext;
    int type;
    public ShopCardListAdapter(Context context, List<ShopTagCardResponse.ShopdataBean.CurrentObjectsBean> mDatas,int type) {
        super(R.layout.item_shop, mDatas);
        mContext = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopTagCardResponse.ShopdataBean.CurrentObjectsBean dataBean, int pos) {
        helper.setText(R.id.tv_title, dataBean.getTitle())
                .setText(R.id.tv_shop,dataBean.getName())
                .setText(R.id.tv_type,dataBean.getSpace_tag().getName())
                .setText(R.id.tv_like,dataBean.getLikenum()+"人喜欢");
        // Recycled rows keep their last visibility, so each branch sets it. Without the else
        // branch, a reused row could show a stale picture for an entry that has none.
        if (dataBean.show_img){
            helper.setVisible(R.id.iv,true);
            helper.setUrlImageView(R.id.iv,dataBean.getImg(),R.drawable.placeholder);
        }else{
            helper.setVisible(R.id.iv,false);
        }
    }
}
