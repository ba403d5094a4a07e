/*
 * Shows a shop's place under a title taken from the address extra. The title bar's navigate button
 * hands the place to a map app on the phone as a geo URI.
 */
package com.zentanix.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.zentanix.view.MapUI;

/**
 * 店铺位置：wj 为店铺的“纬度,经度”，导航交给手机的地图应用
 */
public class MapActivity extends BaseBackActivity<MapUI> {
    @Override
    protected Class<MapUI> getDelegateClass() {
        return MapUI.class;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle(getIntent().getStringExtra("address"));
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimationActivity();
            }
        });
        getBaseTitleBar().setRight1Button("导航", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigate();
            }
        });
    }

    private void navigate() {
        String wj = getIntent().getStringExtra("wj");
        String label = getIntent().getStringExtra("city") + getIntent().getStringExtra("address");
        // With wj "30.5,114.3", city "CityA" and address "Road 1", the URI is
        // geo:30.5,114.3?q=30.5,114.3(CityARoad%201). Only the label is encoded, and city and
        // address are joined without a space.
        Uri uri = Uri.parse("geo:" + wj + "?q=" + wj + "(" + Uri.encode(label) + ")");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ToastUtil.showTextToast("请先安装地图应用");
        }
    }
}
