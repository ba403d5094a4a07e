/*
 * Shows wanna-go entries in item_userwanngo rows, splitting each entry's timestamp into a day
 * number and a month label shown beside its content text and picture.
 */
package com.zentanix.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;
import com.zentanix.R;
import com.zentanix.entitys.UserWannaGoList;
import com.zentanix.util.DateTimeUtil;

import java.util.Date;
import java.util.List;

public class UserWannaGoAdapter extends BaseQuickAdapter<UserWannaGoList.ListBean, BaseViewHolder> {
    Context context;

    public UserWannaGoAdapter(@Nullable List<UserWannaGoList.ListBean> data) {
        super(R.layout.item_userwanngo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserWannaGoList.ListBean item, int position) {
        // The date string has to match the year-month-day hours:minutes:seconds pattern. The
        // parsed Date feeds both the day and month views, and the day is joined with "" so setText
        // gets text.
        Date date = DateTimeUtil.formatStringByFormat(item.getDate(), "yyyy-MM-dd HH:mm:ss");
        helper.setText(R.id.tv_day, ""+DateTimeUtil.getDay(date))
                .setText(R.id.tv_month,DateTimeUtil.getENmonths(DateTimeUtil.getMonth(date)))
                .setText(R.id.tv_title,item.getContent())
                .setUrlImageView(R.id.header_img,item.getImg(),R.drawable.placeholder);
    }
}
