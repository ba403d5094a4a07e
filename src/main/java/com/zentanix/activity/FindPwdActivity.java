/*
 * Runs a three-step password reset on one form whose button label holds the current step.
 * Submitting a phone number requests a code, confirming the code reveals the password fields, and
 * confirming the change sends the new password. things dispatches taps from the resend link and
 * the main button. getCode turns the phone field into a code field and starts a countdown that
 * handleUiMessage ticks once per second. The phone number is kept in a field because the phone
 * input is reused for the code and later hidden.
 */
package com.zentanix.activity;

import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.zentanix.AppContext;
import com.zentanix.R;
import com.zentanix.entitys.RegisterGetCodeResponse;
import com.zentanix.entitys.RegisterResponse;
import com.zentanix.util.RegularUtils;
import com.zentanix.util.Utils;
import com.zentanix.view.FindpwdUI;

import okhttp3.Call;
import okhttp3.Response;

public class FindPwdActivity extends BaseBackActivity<FindpwdUI> {
    @Override
    protected void initData() {

    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("找回密码");
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard before the screen closes; no field may have focus yet.
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finishAnimationActivity();
            }
        });

    }

    @Override
    protected Class<FindpwdUI> getDelegateClass() {
        return FindpwdUI.class;
    }


    /**
     * Dispatches on the tapped view; for the main button, the current label, set by the previous
     * step's success handler, picks which request is made.
     */
    public void things(View v){
        switch (v.getId()){

            // Resend uses the stored phone; the link is only made visible after a code request
            // succeeds.
            case R.id.regist_phone_time:
                Utils.showProcessDialog(FindPwdActivity.this,"获取验证码...");
                getCode();
                break;

            case R.id.regist_btn:

                // First step: the phone is validated and saved to phone before getCode reads it.
                if("提交".equals(mViewDelegate.regist_btn.getText().toString())) {
                    if (!RegularUtils.checkPhone(mViewDelegate.regist_phone.getText().toString())) {
                        ToastUtil.showTextToast("请正确输入您的联系电话");
                        return;
                    }
                    phone = mViewDelegate.regist_phone.getText().toString();
                    Utils.showProcessDialog(FindPwdActivity.this,"获取验证码...");
                    getCode();

                }else if("确定".equals(mViewDelegate.regist_btn.getText())){

                    // In this step regist_phone holds the code, since getCode cleared it and
                    // changed its hint.
                    if(mViewDelegate.regist_phone.getText().toString().equals("")){
                        ToastUtil.showTextToast("请正确输入您的验证码");
                        return;
                    }
                    Utils.showProcessDialog(FindPwdActivity.this,"正在验证...");
                    AppContext.getApi().checkCode(mViewDelegate.regist_phone.getText().toString(), phone, new JsonCallback<RegisterGetCodeResponse>(RegisterGetCodeResponse.class) {
                        @Override
                        public void onSuccess(RegisterGetCodeResponse d, Call call, Response response) {
                            Utils.dismissProcessDialog();
                            // A code of 1 means the server accepted the code; the form then shows
                            // the two password fields, relabels the button for the last step, and
                            // hides the code input and resend link. The code stays in the hidden
                            // regist_phone and is read again for the final request.
                            if (d.getCode() == 1) {
                                mViewDelegate.regist_name.setVisibility(View.VISIBLE);
                                mViewDelegate.regist_pwd.setVisibility(View.VISIBLE);
                                mViewDelegate.regist_btn.setText("确认修改");
                                mViewDelegate.regist_phone.setVisibility(View.GONE);
                                mViewDelegate.regist_phone_time.setVisibility(View.GONE);
                                mViewDelegate.regist_phone_info.setVisibility(View.GONE);

                            } else {
                                ToastUtil.showTextToast("您输入的验证码错误");
                            }
                        }
                    });




                }else if("确认修改".equals(mViewDelegate.regist_btn.getText())){

                    // regist_pwd and regist_name act as the new password and its repeat; both must
                    // be non-empty and equal.
                    if(mViewDelegate.regist_pwd.getText().toString().equals("")||mViewDelegate.regist_name.getText().toString().equals("")){
                        ToastUtil.showTextToast("请正确输入您的密码");
                        return;
                    }

                    if(!mViewDelegate.regist_pwd.getText().toString().equals(mViewDelegate.regist_name.getText().toString())){

                        ToastUtil.showTextToast("两次密码输入不一致");
                        return;
                    }
                    Utils.showProcessDialog(FindPwdActivity.this,"修改中...");
                    // Sends phone, the still-hidden code from regist_phone and the new password;
                    // the screen closes only on code 1.
                    AppContext.getApi().findPassword(phone, mViewDelegate.regist_phone.getText().toString(), mViewDelegate.regist_pwd.getText().toString(),
                            new JsonCallback<RegisterResponse>(RegisterResponse.class) {
                                @Override
                                public void onSuccess(RegisterResponse d, Call call, Response response) {
                                    Utils.dismissProcessDialog();
                                    if (d.getCode() == 1) {
                                        finishAnimationActivity();
                                        ToastUtil.showTextToast("修改成功");
                                    }else{
                                        ToastUtil.showTextToast("修改失败");
                                    }
                                }
                            });


                }
                break;
        }
    }



    private void getCode() {
        // Stays unclickable until the countdown in handleUiMessage reaches 0, or the request fails.
        mViewDelegate.regist_phone_time.setClickable(false);
        AppContext.getApi().getCode(phone, new JsonCallback<RegisterGetCodeResponse>(RegisterGetCodeResponse.class) {
            @Override
            public void onSuccess(RegisterGetCodeResponse re, Call call, Response response) {

                Utils.dismissProcessDialog();
                if (re.getCode()==1) {
                    String html = "我们已发送<font color='#FF0000'>验证短信</font>到这个号码\n" + phone;
                    mViewDelegate.regist_phone_info.setVisibility(View.VISIBLE);
                    mViewDelegate.regist_phone_time.setVisibility(View.VISIBLE);
                    mViewDelegate.regist_btn.setText("确定");
                    // Clearing the text and changing the hint turns the phone input into the code
                    // input for the next step.
                    mViewDelegate.regist_phone.setText("");
                    mViewDelegate.regist_phone.setHint("验证码");
                    mViewDelegate.regist_phone_info.setText(Html.fromHtml(html));
                    // Starts the countdown at 60; handleUiMessage shows the seconds left and
                    // reposts itself one lower each second.
                    sendEmptyUiMessage(60);

                } else {
                    ToastUtil.showTextToast("验证码申请失败");
                    // No countdown runs, so the resend link is usable again.
                    mViewDelegate.regist_phone_time.setClickable(true);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Utils.dismissProcessDialog();
                mViewDelegate.regist_phone_time.setClickable(true);
            }
        });
    }

    /**
     * Set in the submit step and read by getCode, checkCode and findPassword.
     */
    String phone;

    @Override
    protected void handleUiMessage(Message msg) {
        // -1 is ignored; 0 ends the countdown and restores the link's text, color and
        // clickability.
        if (msg.what != -1) {
            if (msg.what == 0) {
                mViewDelegate.regist_phone_time.setText("收不到验证码?");
                mViewDelegate.regist_phone_time.setTextColor(getResources().getColor(R.color.price_color));
                mViewDelegate.regist_phone_time.setClickable(true);

            } else {
                mViewDelegate.regist_phone_time.setText("接收信息大约还需" + msg.what + "秒");
                // Decrements msg.what and posts the new value after 1000 ms. Starting from 60, the
                // label reads 60, 59 … 1, and the 0 message arrives about 60 seconds after the
                // start, re-enabling the link.
                getUiHandler().sendEmptyMessageDelayed(--msg.what, 1000);
            }
        }
    }


}
