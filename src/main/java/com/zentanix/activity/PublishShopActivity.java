/*
 * Publishes a new shop from a form. The type field opens a picker filled from the category list;
 * the chosen tag's id is kept in mTypeId and its name is shown in the field. Submit sends the
 * trimmed field texts, mTypeId and the stored longitude and latitude through publishShop. The
 * server's message is always shown, and the screen closes only on code 1.
 */
package com.zentanix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.DialogCallback;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.zentanix.AppContext;
import com.zentanix.R;
import com.zentanix.entitys.TypeInfo;
import com.zentanix.util.SharePrefrenUtil;
import com.zentanix.view.PublishShopActivityUI;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发布小店：表单与手机当前位置一起提交
 */
public class PublishShopActivity extends BaseBackActivity<PublishShopActivityUI> {
    /**
     * Stays empty until a type is picked, so a submit made before that sends category as an empty
     * value.
     */
    private String mTypeId = "";

    @Override
    protected Class<PublishShopActivityUI> getDelegateClass() {
        return PublishShopActivityUI.class;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("发布小店");
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setRight1Button("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        // The type field and the back button both use this activity as their listener; onClick
        // separates them by id.
        mViewDelegate.mShopType.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.shop_type:
                selectType();
                break;
            default:
                // Every other id closes the form, including the back button.
                finishAnimationActivity();
                break;
        }
    }

    // 类型取自分类列表
    private void selectType() {
        // The list is fetched again each time the type field is tapped.
        AppContext.getApi().blackCategory(new JsonCallback<TypeInfo>(TypeInfo.class) {
            @Override
            public void onSuccess(TypeInfo info, Call call, Response response) {
                final List<TypeInfo.TagDataBean> tags = info.getTag_data();
                String[] names = new String[tags.size()];
                // names and tags share indexes, so the tapped position picks the matching tag.
                // With tags [Cafe id 3, Bar id 7], tapping the second sets mTypeId to "7" and the
                // field to Bar.
                for (int i = 0; i < names.length; i++) {
                    names[i] = tags.get(i).getName();
                }
                new AlertDialog.Builder(PublishShopActivity.this).setTitle("选择类型")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mTypeId = tags.get(which).getId() + "";
                                mViewDelegate.mShopType.setText(tags.get(which).getName());
                            }
                        }).show();
            }
        });
    }

    private void publish() {
        PublishShopActivityUI ui = mViewDelegate;
        // The location comes from the stored longitude and latitude, not from the address field.
        // Fields map by position: the shop-name field goes out as star, business name as khname,
        // address as localtion, chat as service, content as describ, hours as time and phone as
        // khphone.
        AppContext.getApi().publishShop(text(ui.mShopTitle), mTypeId, text(ui.mShopName), text(ui.mBizName),
                text(ui.mShopAddr), SharePrefrenUtil.getLon(), SharePrefrenUtil.getLat(), text(ui.mBizChat),
                text(ui.mShopContent), text(ui.mShopHours), text(ui.mBizPhone), new DialogCallback(this, BaseEntity.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        // The cast holds because the callback was built for BaseEntity.
                        BaseEntity d = (BaseEntity) o;
                        ToastUtil.showTextToast(d.getMsg());
                        if (d.getCode() == 1) {
                            finishAnimationActivity();
                        }
                    }
                });
    }

    private String text(TextView v) {
        return v.getText().toString().trim();
    }
}
