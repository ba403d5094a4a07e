/*
 * Binds the registration form's name, password, phone and code fields, the head picture with its
 * label, and the nyzm and regg text views; setYzmFocus lets a caller move input focus to the code
 * field.
 */
package com.zentanix.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

/**
 * Regist实现
 */

public class RegisterUI extends AppDelegate {

    public EditText user_name, user_pwd, user_phone, user_yzm;

    public TextView nyzm, regg, headpictxt, ntag;
    public ImageView headpic;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        user_name = get(R.id.user_name);
        user_pwd = get(R.id.user_pwd);
        user_phone = get(R.id.user_phone);
        headpictxt = get(R.id.headpictxt);
        headpic = get(R.id.headpic);
        user_yzm = get(R.id.user_yzm);
        nyzm = get(R.id.nyzm);
        regg = get(R.id.regg);
    }


    /**
     * Call this only after initWidget, because user_yzm is null before the lookup.
     */
    public void setYzmFocus() {
        user_yzm.requestFocus();
    }
}
