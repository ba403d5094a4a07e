/*
 * Binds the input screen's free-text field, the setphone container with its phone and code fields,
 * the login_info_content1 row and the nyzm text view, so a caller can read them and toggle their
 * visibility.
 */
package com.zentanix.view;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

public class InputUI extends AppDelegate {

    public EditText inputInfo,user_phone,user_yzm;
    public FrameLayout setphone;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_input;
    }

    /**
     * Declared below getRootLayoutId, but filled in by initWidget just like the fields above.
     */
    public LinearLayout login_info_content1;
    public TextView nyzm;

    @Override
    public void initWidget() {
        super.initWidget();
        inputInfo =get(R.id.input_info);
        setphone = get(R.id.setphone);
        user_phone = get(R.id.user_phone);
        user_yzm = get(R.id.user_yzm);
        login_info_content1 = get(R.id.login_info_content1);
        nyzm = get(R.id.nyzm);
    }

}
