/*
 * Drives the password-recovery screen: initWidget binds the phone entry, two phone text views,
 * name and password fields, the action button and a loading overlay, then hides everything except
 * the phone entry and button, so only the first step shows until a caller reveals the rest.
 */
package com.zentanix.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

/**
 * FindpwdUI实现
 */

public class FindpwdUI extends AppDelegate {
    public TextView loading_text;
    public View loading;
    public EditText regist_phone;
    public TextView regist_phone_info, regist_phone_time;
    public EditText regist_name, regist_pwd;
    public TextView regist_btn;


    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_findpwd;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        regist_phone = get(R.id.regist_phone);
        regist_phone_info = get(R.id.regist_phone_info);
        regist_phone_time = get(R.id.regist_phone_time);
        regist_name = get(R.id.regist_name);
        regist_pwd = get(R.id.regist_pwd);
        regist_btn = get(R.id.regist_btn);
        loading_text = get(R.id.loading_text);
        loading = get(R.id.loading);

        // The loading overlay, both phone text views and the name and password fields start GONE;
        // anything that needs them must set them VISIBLE itself.
        loading.setVisibility(View.GONE);
        regist_phone_info.setVisibility(View.GONE);
        regist_phone_time.setVisibility(View.GONE);
        regist_name.setVisibility(View.GONE);
        regist_pwd.setVisibility(View.GONE);

    }
}
