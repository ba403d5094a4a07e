/*
 * Shows selectable cities in two groups and returns the tapped one to the caller.
 * bindEventListener uses the city list saved in preferences; if that is missing or empty, it
 * fetches the list, saves it and re-reads the saved copy. showCityList then inflates one titled
 * group per category, with a tappable text view for each city. A tap saves that city as current,
 * recolors it, returns it as the RESULT_OK extra cityinfo and finishes.
 */
package com.zentanix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.zentanix.AppContext;
import com.zentanix.R;
import com.zentanix.entitys.CityBean;
import com.zentanix.entitys.CityResponse;
import com.zentanix.util.DensityUtil;
import com.zentanix.util.SharePrefrenUtil;
import com.zentanix.view.SelectCityUI;
import com.zentanix.widget.TextGroup_subscriptionView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 选择城市页面
 */
public class SelectCityActivity extends BaseBackActivity<SelectCityUI> {
    /**
     * Text view currently drawn in the selected color, kept so the next selection can reset it.
     */
    TextView oldSelectCityView;
    /**
     * Cities from the saved or fetched list; showCityList groups them.
     */
    private List<CityBean> mCitys = new ArrayList<CityBean>();
    private CityResponse mCityResponse;


    @Override
    protected void initData() {

    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("选择城市");
        getBaseTitleBar().setLeftBackButton("", this);
        mCityResponse = SharePrefrenUtil.getCityList();
        if (mCityResponse != null)
            mCitys.addAll(mCityResponse.getList());

        // The network is used only when the saved list is missing or empty.
        if (mCitys.size() > 0) {
            showCityList();
        } else {
            AppContext.getApi().getCities(new JsonCallback(CityResponse.class) {
                @Override
                public void onSuccess(Object o, Call call, Response response) {
                    mCityResponse = (CityResponse) o;
                    // A null or empty reply leaves the screen without any city groups.
                    if (mCityResponse != null && mCityResponse.getList() != null && mCityResponse.getList().size() > 0) {
                        SharePrefrenUtil.setCityList(new Gson().toJson(mCityResponse));
                        // Cities are taken from the freshly saved copy rather than from the reply
                        // object.
                        mCitys.addAll((SharePrefrenUtil.getCityList().getList()));
                        showCityList();
                    }
                }
            });
        }
    }

    @Override
    protected Class<SelectCityUI> getDelegateClass() {
        return SelectCityUI.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_left_back:
                finishAnimationActivity();
                break;
            case R.id.subscription_item:
                // The tag holds the CityBean attached to this view in showCityList.
                CityBean city = (CityBean) v.getTag();
                SharePrefrenUtil.setCurrentCity(new Gson().toJson(city));
                if (oldSelectCityView != null) {
                    oldSelectCityView.setTextColor(Color.parseColor("#676767"));
                }
                oldSelectCityView = (TextView) v;
                oldSelectCityView.setTextColor(Color.parseColor("#FA0C00"));
                Intent i = new Intent();
                i.putExtra("cityinfo", city);
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }

    /**
     * 显示可访问城市列表
     */
    private void showCityList() {
        CityBean cityBean = new CityBean();
        // The saved current city is used for highlighting only when it exists and has a non-zero
        // id; otherwise a new blank CityBean is compared instead.
        if (SharePrefrenUtil.getCurrentCity() != null && SharePrefrenUtil.getCurrentCity().getId() != 0) {
            cityBean = SharePrefrenUtil.getCurrentCity();
        }
        ArrayList<Info> citysType = new ArrayList<SelectCityActivity.Info>();
        Info citytype = new Info();
        ArrayList<CityBean> citys_in = new ArrayList<CityBean>();
        citytype.name = "国内";
        citytype.parts = citys_in;

        // The first group takes cities whose parent has parent_id 0 and the second those with
        // parent_id 106; cities with any other parent_id appear in neither.
        Iterator<CityBean> iter = mCitys.iterator();
        while (iter.hasNext()) {
            CityBean citymodel = iter.next();
            if (citymodel.getParent().parent_id == 0) {
                citys_in.add(citymodel);
            }
        }
        citysType.add(citytype);
        citytype = new Info();
        citys_in = new ArrayList<CityBean>();
        citytype.name = "国外";
        citytype.parts = citys_in;


        iter = mCitys.iterator();
        while (iter.hasNext()) {
            CityBean citymodel = iter.next();
            if (citymodel.getParent().parent_id == 106) {
                citys_in.add(citymodel);
            }
        }
        citysType.add(citytype);


        int count_citysType = citysType.size();
        for (int i = 0; i < count_citysType; i++) {
            Info info = citysType.get(i);
            final LinearLayout item = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.listitem_subscription_, null);
            final TextView title = item.findViewById(R.id.subscription_items_title);
            title.setText(info.name);
            final TextGroup_subscriptionView tgv = item.findViewById(R.id.subscription_items_content);

            ArrayList<CityBean> parts = info.parts;
            int count = parts.size();

            // Cell width is a third of the screen width after removing 3dp and twice the group's
            // VIEW_MARGIN; e.g. 1080 px, 9 px for 3dp and a 10 px margin give (1080 - 9 - 20) / 3
            // = 350 px after integer division.
            int w = (mContext.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(mContext, 3f) - tgv.VIEW_MARGIN * 2) / 3;
            // One LayoutParams instance is shared by every city view in the group.
            final FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT);

            for (int j = 0; j < count; j++) {

                CityBean p = parts.get(j);
                final View content = LayoutInflater.from(mContext).
                        inflate(R.layout.listitem_subscription_item_, null);
                final TextView tv = content.findViewById(R.id.subscription_item);
                tv.setOnClickListener(this);
                tv.setTag(p);
                tv.setText(p.name);
                tv.setLayoutParams(vlp);
                tgv.addView(content);
                // Marks the view whose id matches the current city as the initial selection.
                if (cityBean != null && cityBean.id == p.id) {
                    setFirstSelectView(tv);
                }
            }
            mViewDelegate.search_item_content.addView(item);
            // The second group is hidden when it has no cities; the first stays visible even when
            // empty.
            if (info.name.equals("国外") && parts.size() == 0) {
                item.setVisibility(View.GONE);
            }
            item.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first layout pass, then sets the group's
                    // minimum height from its heights value.
                    item.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    tgv.setMinimumHeight(tgv.heights);

                }
            });
        }
    }

    /**设置第一个View*/
    public void setFirstSelectView(View view) {
        oldSelectCityView = (TextView) view;
        oldSelectCityView.setTextColor(Color.parseColor("#FA0C00"));
    }

    /**
     * Group title plus the cities listed under it.
     */
    public class Info {
        public String name;
        ArrayList<CityBean> parts;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
