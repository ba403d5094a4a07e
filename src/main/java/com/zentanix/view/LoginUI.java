/*
 * Uses the login layout and exposes the username and password fields, the login button and the
 * qqlogin, wxlogin and weibologin text views, so a caller can read the input and attach click
 * handlers.
 */
package com.zentanix.view;

import android.widget.EditText;
import android.widget.TextView;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

/**
 * LoginUI实现
 */

public class LoginUI extends AppDelegate {

    public EditText username, userpwd;

    public TextView login_btn, qqlogin, wxlogin, weibologin;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        //初始化
        username = get(R.id.user_name);
        userpwd = get(R.id.user_pwd);
        login_btn = get(R.id.login_btn);
        qqlogin = get(R.id.qqlogin);
        wxlogin = get(R.id.wxlogin);
        weibologin = get(R.id.weibologin);

    }
}
