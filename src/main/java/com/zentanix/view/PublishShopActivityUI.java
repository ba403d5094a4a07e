/*
 * Binds the shop-publishing form: EditTexts for the title, name, address, hours, description and
 * three business contact fields, plus a TextView for the shop type, and sets the description's
 * hint in code.
 */
package com.zentanix.view;

import android.widget.EditText;
import android.widget.TextView;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

public class PublishShopActivityUI extends AppDelegate {
    //初始化控件
    public EditText mShopTitle;
    public EditText mShopName;
    public EditText mShopAddr;
    public EditText mShopHours;
    public EditText mShopContent;
    public EditText mBizName;
    public EditText mBizPhone;
    public EditText mBizChat;
    public TextView mShopType;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_publish_shop;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mShopTitle = get(R.id.shop_title);
        mShopName = get(R.id.shop_name);
        mShopAddr = get(R.id.shop_addr);
        mShopHours = get(R.id.shop_hours);
        mShopType = get(R.id.shop_type);
        mShopContent = get(R.id.et_content);
        // The hint is set here, after the lookup, so it replaces any hint the layout gives
        // et_content.
        mShopContent.setHint("写下关于小店的完美介绍 一定要配上优质的图片哦！(至少50字)");
        mBizName = get(R.id.biz_name);
        mBizPhone = get(R.id.biz_phone);
        mBizChat = get(R.id.biz_chat);


    }
}
