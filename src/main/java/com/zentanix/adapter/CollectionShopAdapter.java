/*
 * Shows liked-shop entries in item_shop rows. The text fields come from each entry's nested
 * object_data, while the picture URL comes from the entry itself. The show_img flag inside
 * object_data decides whether the picture view appears at all.
 */
package com.zentanix.adapter;

import android.content.Context;

import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;
import com.zentanix.R;
import com.zentanix.entitys.CollectionShop;

import java.util.List;

public class CollectionShopAdapter extends BaseQuickAdapter<CollectionShop.LikedataBean.CurrentObjectsBean, BaseViewHolder> {
    private Context mContext;
    public CollectionShopAdapter(Context context, List<CollectionShop.LikedataBean.CurrentObjectsBean> mDatas) {
        super(R.layout.item_shop, mDatas);
        mContext= context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionShop.LikedataBean.CurrentObjectsBean dataBean, int position) {
          helper.setText(R.id.tv_title, dataBean.getObject_data().getTitle())
          .setText(R.id.tv_shop,dataBean.getObject_data().getName())
              .setText(R.id.tv_type,dataBean.getObject_data().getSpace_tag().getName())
              .setText(R.id.tv_like,dataBean.getObject_data().getLikenum()+"人喜欢");
        // Rows are recycled, so both branches set visibility: a row that hid its picture for one
        // entry must show it again for the next. The image is loaded only when it will be seen.
        if (dataBean.getObject_data().isShow_img()){
            helper.setVisible(R.id.iv,true);
            helper.setUrlImageView(R.id.iv,dataBean.getImg(),R.drawable.placeholder);
        }else{
            helper.setVisible(R.id.iv,false);
        }
    }
}
