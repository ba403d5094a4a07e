/*
 * Lets the user change one profile value (nickname, signature, email or phone number), with the
 * value picked by which string extra the launching intent carries. The save button validates the
 * box for that mode and sends all four shared fields to the profile-edit API. Fields this mode
 * does not fill go out empty. A success or a refusal both close the screen with the new text under
 * "text". Phone mode is a two-step path: the code button requests a verification code and starts a
 * countdown through the UI handler, then the save button checks the code before message 65 submits
 * the phone and updates the stored user.
 */
package com.zentanix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.zentanix.AppContext;
import com.zentanix.R;
import com.zentanix.entitys.DataBean;
import com.zentanix.entitys.RegisterGetCodeResponse;
import com.zentanix.util.RegularUtils;
import com.zentanix.util.SharePrefrenUtil;
import com.zentanix.util.Utils;
import com.zentanix.view.InputUI;

import okhttp3.Call;
import okhttp3.Response;

/**
 *  设置 昵称,签名,邮箱,手机号 activity
 */
public class InputActivity extends BaseBackActivity<InputUI> {
    /**
     * Pending values for the edit request; each mode fills only its own field, so the rest go out
     * as their empty initial value.
     */
    private String phone = "";
    private String uname = "";
    private String email = "";
    private String stag = "";
    /**
     * Fetched again in the Enter handler and in editeInfo each time before it is used.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Result intent reused by editeInfo; the phone path builds its own.
     */
    Intent intent = new Intent();


    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        //获取前一个 界面跳转过来的包装数据
        if (getIntent().getStringExtra("setphone") != null) {
            // Phone mode swaps the single text box for the phone and code fields.
            mViewDelegate.inputInfo.setVisibility(View.GONE);
            mViewDelegate.setphone.setVisibility(View.VISIBLE);
        }

        // Prefills the box with the current value passed by the caller; a missing or empty value
        // leaves it blank.
        if (getIntent().getStringExtra("text")!= null && !getIntent().getStringExtra("text").equals(""))
            mViewDelegate.inputInfo.setText(getIntent().getStringExtra("text"));
    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("修改信息");
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard from the focused view before the screen closes.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                finishAnimationActivity();
            }
        });
        getBaseTitleBar().setRight1Button("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is chosen by the first extra found, in this order: setphone, setname,
                // settag, setemail; with none of them, the button does nothing.
                if (getIntent().getStringExtra("setphone") != null) {
                    phone = mViewDelegate.user_phone.getText().toString();
                    String yzm = mViewDelegate.user_yzm.getText().toString();
                    if (phone.equals("") || yzm.equals("")) {
                        Utils.showToast("请完善信息");
                    } else {
                        // The code is only checked here; the phone change itself runs in
                        // handleUiMessage when message 65 arrives.
                        AppContext.getApi().checkCode(yzm, phone, new JsonCallback(RegisterGetCodeResponse.class) {
                            @Override
                            public void onSuccess(Object o, Call call, Response response) {
                                RegisterGetCodeResponse data = (RegisterGetCodeResponse) o;
                                if (data.getCode() == 1) {
                                    // 65 must stay outside the range the countdown passes through
                                    // in the default branch, or a countdown tick would trigger the
                                    // phone save.
                                    sendEmptyUiMessage(65);
                                } else {
                                    ToastUtil.showTextToast("您输入的验证码错误");
                                }
                            }
                        });
                    }
                } else if (getIntent().getStringExtra("setname") != null) {
                    uname = mViewDelegate.inputInfo.getText().toString();
                    if (!TextUtil.isEmpty(uname))
                        editeInfo();
                    else ToastUtil.showTextToast("请输入昵称");
                } else if (getIntent().getStringExtra("settag") != null) {
                    // Unlike the nickname, the signature is saved even when empty if the button is
                    // pressed directly; only the Enter path checks for empty text.
                    stag = mViewDelegate.inputInfo.getText().toString();
                    editeInfo();
                } else if (getIntent().getStringExtra("setemail") != null) {
                    email = mViewDelegate.inputInfo.getText().toString();
                    // The email must pass the regular-expression check before any request is sent.
                    if (!RegularUtils.isEmail(email))
                        Utils.showToast("请输入正确的邮箱");
                    else editeInfo();
                }
            }
        });


        // Enter checks that the box is non-empty, then saves as the save button does.
        mViewDelegate.inputInfo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //修改回车键功能
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏软键盘
                    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(InputActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!TextUtil.isEmpty(mViewDelegate.inputInfo.getText().toString())) {
                        // Clicking the title bar save button reuses its mode checks, so Enter
                        // follows exactly the same path as a tap.
                        getBaseTitleBar().btn_right_1.performClick();
                    } else {
                        ToastUtil.showTextToast("无法获取您的想法");
                    }
                    // Returning true consumes the Enter key-down, so the box's default Enter
                    // handling does not run.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Whether the save succeeds or fails, the result is set and the screen closes; a refused change
     * hands back "", which the caller ignores.
     */
    private void editeInfo() {
        // Sends all four fields at once with an empty fifth argument; in the non-phone modes phone
        // is still empty here.
        AppContext.getApi().editeInfo(uname, stag, email, phone, "", new JsonCallback(BaseEntity.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                BaseEntity baseEntity = (BaseEntity) o;
                if (baseEntity.getCode() == 1)
                    ToastUtil.showTextToast("修改成功");
                else
                if (baseEntity.getMsg().equals("error: registered phone."))
                    ToastUtil.showTextToast("该账户已注册");
                else ToastUtil.showTextToast("修改失败");
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(InputActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Example: after saving nickname "Tom" with code 1 the caller gets "Tom"; with any
                // other code it gets "".
                intent.putExtra("text", baseEntity.getCode() == 1 ? mViewDelegate.inputInfo.getText().toString() : "");
                // Result code 0 equals Activity.RESULT_CANCELED, so the caller has to read the
                // extra rather than rely on RESULT_OK.
                setResult(0, intent);
                finish();
            }
        });
    }

    /**
     * Click handler keyed by view id; only the code button is handled. It checks that the phone is
     * non-empty and well formed before requesting a code.
     */
    public void things(View view) {
        switch (view.getId()) {
            case R.id.nyzm:
                phone = mViewDelegate.user_phone.getText().toString();
                if (!TextUtil.isEmpty(phone)) {
                    if (RegularUtils.checkPhone(phone)) {
                        AppContext.getApi().getCode(phone, new JsonCallback(RegisterGetCodeResponse.class) {
                            @Override
                            public void onSuccess(Object o, Call call, Response response) {
                                RegisterGetCodeResponse data = (RegisterGetCodeResponse) o;
                                if (data.getCode() == 1) {
                                    // The button stays unclickable until the countdown reaches
                                    // message 0.
                                    mViewDelegate.nyzm.setClickable(false);
                                    ToastUtil.showTextToast("请注意查收验证码");
                                    // Starts the countdown at 60; the default branch of
                                    // handleUiMessage shows the number and re-posts one less each
                                    // second.
                                    sendEmptyUiMessage(60);
                                } else {
                                    ToastUtil.showTextToast("获取验证码失败");
                                }
                            }
                        });
                    } else {
                        ToastUtil.showTextToast("请输入正确的手机号码");
                    }
                } else {
                    ToastUtil.showTextToast("请输入手机号码");
                }
                break;
        }
    }

    @Override
    protected Class<InputUI> getDelegateClass() {
        return InputUI.class;
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Countdown trace: 60 shows 60 and posts 59 a second later, down to 1, which shows 1 and
        // posts 0. Case 0 then restores the button text and clickability about 60 seconds after
        // the code was sent.
        switch (msg.what) {
            case 0:
                mViewDelegate.nyzm.setText("获取验证码");
                mViewDelegate.nyzm.setClickable(true);
                break;
            case 65:
                // Sends only the verified phone, with the other profile fields empty.
                AppContext.getApi().editeInfo("", "", "", phone, "", new JsonCallback(BaseEntity.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        BaseEntity data = (BaseEntity) o;
                        if (data.getCode() == 1) {
                            ToastUtil.showTextToast("修改成功");
                            // The locally stored user is rewritten with the new phone so it
                            // matches what the server accepted.
                            DataBean user = SharePrefrenUtil.getInfo();
                            user.setPhone(phone);
                            SharePrefrenUtil.setUserinfo(new Gson().toJson(user));
                            Intent intent = new Intent();
                            intent.putExtra("text", phone);
                            setResult(0, intent);
                            finishAnimationActivity();
                        } else {
                            if (data.getMsg().equals("registered phone"))
                                ToastUtil.showTextToast("该手机号已被注册");
                            else ToastUtil.showTextToast("该手机号已被绑定");
                        }
                    }
                });
                break;
            default:
                // 验证码倒计时
                if (msg.what != -1) {
                    mViewDelegate.nyzm.setText("再次发送" + msg.what);
                }
                // The pre-decrement lowers the value before a fresh empty message carrying it is
                // posted 1000 ms later.
                getUiHandler().sendEmptyMessageDelayed(--msg.what, 1000);
                break;
        }
    }
}
