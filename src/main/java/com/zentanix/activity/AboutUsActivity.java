/*
 * Shows a static information screen with a title bar. bindEventListener looks up the views, fills
 * three contact lines as HTML with a colored value, adds a version line from AppContext, and
 * routes clicks from two rows and the back button to onClick. Each row opens an app store details
 * page through a market URI. The back button falls through to the default branch, which closes the
 * screen.
 */
package com.zentanix.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.zentanix.AppContext;
import com.zentanix.R;
import com.zentanix.view.AboutUsActivityUI;

public class AboutUsActivity extends BaseBackActivity<AboutUsActivityUI> {
    private TextView mVersionText;

    private TextView abtx2, abtx3, abtx4;

    public static final String ABOUT_US = "1";

    public static final String BOOKING_AGREEMENT = "2";

    public static final String TO_UNSUBSCRIBE= "3";

    public static final String OPEN_SHOP_DEPOSIT= "4";


    @Override
    protected void initData() {

    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void bindEventListener() {
        mVersionText = mViewDelegate.get(R.id.version);
        abtx4 = mViewDelegate.get(R.id.abtx4);
        abtx2 = mViewDelegate.get(R.id.abtx2);
        abtx3 = mViewDelegate.get(R.id.abtx3);
        // Html.fromHtml turns the font tag into a color span, so only the value after the label is
        // drawn in that color.
        abtx4.setText(Html.fromHtml("微信公众号：<font color='#494949'>demo_account</font>"));
        abtx3.setText(Html.fromHtml("店铺合作：<font color='#494949'>partner@company.example </font>"));
        abtx2.setText(Html.fromHtml("公关推广：<font color='#494949'>pr@company.example</font>"));
        mVersionText.setText("版本: " + AppContext.getVersionName());
        // The activity itself listens to both rows, and the back button registered below also uses
        // this, which is why onClick needs a default branch.
        mViewDelegate.setOnClickListener(this,R.id.rl_app,R.id.rl_biz);
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("关于我们");

    }

    @Override
    protected Class<AboutUsActivityUI> getDelegateClass() {
        return AboutUsActivityUI.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_app:
                // A market URI is handled only by an installed app store; with none, starting the
                // intent throws ActivityNotFoundException, which is caught to show a toast instead
                // of crashing.
                Uri uri = Uri
                        .parse("market://details?id=com.huodongjia.xiaorizi");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startAnimationActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showTextToast("请先安装应用市场");
                }
                break;
            case R.id.rl_biz:
                Uri uris = Uri
                        .parse("market://details?id=com.yunhai.freetime");
                Intent intents = new Intent(Intent.ACTION_VIEW, uris);
                intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startAnimationActivity(intents);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showTextToast("请先安装应用市场");
                }
                break;
            // Reached by the title bar back button, the only other view wired to this listener.
            default:
                finishAnimationActivity();
                break;

        }

    }
}
