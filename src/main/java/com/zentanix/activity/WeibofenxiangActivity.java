/*
 * Prepares a Weibo post. The text box is filled from the info and a_url extras and shows a running
 * count out of 140. An image from the pic extra is loaded with Glide into mBitmap. Send builds a
 * message from the text as it stands at that moment, adds the bitmap if it has arrived, and shares
 * it through the Weibo SDK; the screen closes on success.
 */
package com.zentanix.activity;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.zentanix.view.WeiboShareUI;

/**
 * 分享到新浪微博：图片与可编辑的文字（带字数）
 */
public class WeibofenxiangActivity extends BaseBackActivity<WeiboShareUI> {
    /**
     * Null until Glide delivers the image; it stays null when there is no pic extra.
     */
    private Bitmap mBitmap;

    @Override
    protected Class<WeiboShareUI> getDelegateClass() {
        return WeiboShareUI.class;
    }

    @Override
    protected void initData() {
        // The listener is added before the text is prefilled, so the counter already shows the
        // prefilled length.
        mViewDelegate.comment_view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This is only a display: 150 characters show as 150/140, and nothing stops the
                // send.
                mViewDelegate.zishu_textView.setText(s.length() + "/140");
            }
        });
        // The shop card's sheet sends the title alone as info and its link as a_url; the others put the link in info.
        String info = getIntent().getStringExtra("info"), url = getIntent().getStringExtra("a_url");
        // Info "Nice shop" with a_url "LINK" becomes "Nice shop LINK". When a_url is empty or info
        // already contains it, info is used alone, so the link is not doubled.
        mViewDelegate.comment_view.setText(TextUtil.isEmpty(url) || info.contains(url) ? info : info + " " + url);
        String pic = getIntent().getStringExtra("pic");
        // Without a picture, the image view is hidden and no load starts.
        if (TextUtil.isEmpty(pic)) {
            mViewDelegate.ivshare.setVisibility(View.GONE);
            return;
        }
        // asBitmap makes Glide hand over a Bitmap, which is the form setImageData takes in share.
        Glide.with(this).load(pic).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                mBitmap = bitmap;
                mViewDelegate.ivshare.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("分享到新浪微博");
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimationActivity();
            }
        });
        getBaseTitleBar().setRight1Button("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void share() {
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = new TextObject();
        // The text is read at send time, so the user's edits are what gets posted.
        message.textObject.text = mViewDelegate.comment_view.getText().toString();
        // If the image is still loading, the post goes out with text only.
        if (mBitmap != null) {
            message.imageObject = new ImageObject();
            message.imageObject.setImageData(mBitmap);
        }
        IWBAPI api = WBAPIFactory.createWBAPI(this);
        api.registerApp(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com", "all"));
        api.shareMessage(message, new WbShareCallback() {
            @Override
            public void onComplete() {
                ToastUtil.showTextToast("分享成功");
                finishAnimationActivity();
            }
        });
    }
}
