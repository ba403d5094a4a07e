/*
 * Collects a feedback message and an email address and posts them with the user id, app version
 * and install channel. onClick sends on the send button and closes on the back button. feedBack
 * validates both fields first and closes the screen only after the server reports success.
 */
package com.zentanix.activity;

import android.view.View;
import android.widget.EditText;

import com.mcxiaoke.packer.helper.PackerNg;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.DialogCallback;
import com.zentanix.AppContext;
import com.zentanix.R;
import com.zentanix.util.RegularUtils;
import com.zentanix.util.SharePrefrenUtil;
import com.zentanix.view.FeedBackActivityUI;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 意见反馈Activity
 */
public class FeedBackActivity extends BaseBackActivity<FeedBackActivityUI> {
    private DialogCallback mCallBack;
    private EditText mEmail, mContent;

    @Override
    protected void initData() {
        mEmail = mViewDelegate.get(R.id.comment_phone);
        mContent = mViewDelegate.get(R.id.comment_article);

    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("意见反馈");
        getBaseTitleBar().setLeftBackButton("", this);
        mViewDelegate.setOnClickListener(this, R.id.send_btn);


    }

    @Override
    protected Class<FeedBackActivityUI> getDelegateClass() {
        return FeedBackActivityUI.class;
    }

    @Override
    public void onClick(View v) {
        // super runs first, then the view id decides between sending and closing.
        super.onClick(v);
        switch (v.getId()){
            case R.id.send_btn:
                feedBack();
                break;
            default:
                finishAnimationActivity();
                break;
        }
    }
    //意见反馈
    private void feedBack(){
        // Content is checked before email, so when both are bad only the content prompt appears;
        // trimming makes whitespace-only text count as empty.
        if (TextUtil.isEmpty(mContent.getText().toString().trim())) {
            ToastUtil.showTextToast("来点只言片语吧！");
            return;
        }
        if (!RegularUtils.isEmail(mEmail.getText().toString().trim())) {
            ToastUtil.showTextToast("请输入您的邮箱~");
            return;
        }
        // The callback is built once and reused for later sends, so repeated taps do not create
        // new anonymous instances.
        if (mCallBack == null) {
            mCallBack = new DialogCallback(this, BaseEntity.class) {
                @Override
                public void onSuccess(Object o, Call call, Response response) {
                    ToastUtil.showTextToast("反馈成功，感谢您的支持！");
                    finishAnimationActivity();
                }
            };
        }
        // The user id is converted to text by string concatenation; email and content are trimmed
        // again, so the values sent match what was validated.
        AppContext.getApi().feedBack(SharePrefrenUtil.getInfo().getUser_id() + "", mEmail.getText().toString().trim(), AppContext.getVersionName(), PackerNg.getChannel(this), mContent.getText().toString().trim(), mCallBack);

    }

}
