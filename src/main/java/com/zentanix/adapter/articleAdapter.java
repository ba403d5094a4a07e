/*
 * Shows article entries in item_article cards: a title framed by marks, the keywords split onto
 * separate lines, and a background image whose height comes from the screen width.
 */
package com.zentanix.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;
import com.zentanix.R;
import com.zentanix.entitys.articleList;

import java.util.List;

public class articleAdapter extends BaseQuickAdapter<articleList.DataBean.CurrentObjectsBean, BaseViewHolder> {

    public articleAdapter(@Nullable List<articleList.DataBean.CurrentObjectsBean> data) {
        super(R.layout.item_article, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, articleList.DataBean.CurrentObjectsBean item, int position) {
        // Each '#' in keywords becomes a line break, so "a#b" shows two lines. The image height is
        // width*421/674 in integer math, so a screen 1080 pixels wide gives 454680/674 = 674. The
        // inherited context must be an Activity, or the cast throws.
        helper.setText(R.id.tv_title,"∷"+item.getTitle()+"∷")
                .setText(R.id.tv_content,item.getKeywords().replace("#","\n"))
                .setUrlImageView(R.id.iv_bg,""+item.getImg(),R.drawable.placeholder)
        .setLayoutParams(R.id.iv_bg,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (DensityUtil.getScreenWidth((Activity)mContext)*421/674)));
    }
}
