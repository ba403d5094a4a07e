/*
 * Shows one item_empty row per list element without binding any data, so the list's size alone
 * decides how many rows appear.
 */
package com.zentanix.adapter;

import android.content.Context;

import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;
import com.zentanix.R;

import java.util.List;

public class EmptyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;
    public EmptyAdapter(Context context, List<String> mDatas) {
        super(R.layout.item_empty, mDatas);
        mContext = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, String item, int pos) {

    }
}
