/*
 * Shows hot-shop entries in item_shop rows, filling the title, shop name, tag name and like count
 * as text. Each entry's show_img field decides whether its picture is shown and loaded. The city
 * name given to the constructor is kept on the adapter.
 */
package com.zentanix.adapter;

import android.content.Context;

import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;
import com.zentanix.R;
import com.zentanix.entitys.HotShopInfo;

import java.util.List;

public class HotShopsAdapter extends BaseQuickAdapter<HotShopInfo.ShopdataBean.CurrentObjectsBean, BaseViewHolder> {
    private Context mContext;
    String cityname;
    public HotShopsAdapter(Context context, List<HotShopInfo.ShopdataBean.CurrentObjectsBean> mDatas,String cityname) {
        super(R.layout.item_shop, mDatas);
        mContext = context;
        this.cityname = cityname;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotShopInfo.ShopdataBean.CurrentObjectsBean dataBean, int position) {
        // getSpace_tag() is dereferenced without a check, so an entry whose tag is null makes
        // convert throw NullPointerException. The like count is joined to a fixed text suffix.
        helper.setText(R.id.tv_title, dataBean.getTitle())
                .setText(R.id.tv_shop,dataBean.getName())
                .setText(R.id.tv_type,dataBean.getSpace_tag().getName())
                .setText(R.id.tv_like,dataBean.getLikenum()+"人喜欢");
        // Recycled rows keep the previous entry's visibility, so each branch sets it explicitly.
        if (dataBean.show_img){
            helper.setVisible(R.id.iv,true);
            helper.setUrlImageView(R.id.iv,dataBean.getImg(),R.drawable.placeholder);
        }else{
           helper.setVisible(R.id.iv,false);
        }
    }
}
