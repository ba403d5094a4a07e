/*
 * Fills the profile and settings screen. initWidget binds the views and then calls initInfo, which
 * shows the Glide cache size. When SharePrefrenUtil reports a login, initInfo also shows the
 * stored name, sign, email, phone, livehouse status and head photo. The photo is loaded over
 * http(s) through Glide or decoded from a local path, and is scaled to the app icon's pixel size
 * in both cases. When logged out, the login section and logout button are hidden and the text
 * views keep their layout content.
 */
package com.zentanix.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wman.sheep.common.utils.GlideCacheUtil;
import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;
import com.zentanix.util.SharePrefrenUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class SettingUI extends AppDelegate {

    public RelativeLayout login;
    public CircleImageView user_logo;
    public TextView wo1, wo2, wo3, wo4, wo5, wo6, woset1, woset2, woset3, woset4, woset5, to_out,tv_num;
    /**
     * Refers to the same to_out view as to_out, held as a plain View that is used only for showing
     * and hiding.
     */
    private View btnOutLogin;
    /**
     * Decoded at most once per instance; only its width and height are used, as the target size of
     * the avatar thumbnail.
     */
    private Bitmap appIcon;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_myinfo;
    }


    @Override
    public void initWidget() {
        super.initWidget();

        login = get(R.id.login_type);
        user_logo = get(R.id.user_logo);
        wo2 = get(R.id.wo2);
        wo3 = get(R.id.wo3);
        wo4 = get(R.id.wo4);
        wo5 = get(R.id.wo5);
        wo6 = get(R.id.wo6);
        woset1 = get(R.id.woset1);
        woset2 = get(R.id.woset2);
        woset3 = get(R.id.woset3);
        woset4 = get(R.id.woset4);
        woset5 = get(R.id.woset5);
        to_out = get(R.id.to_out);
        tv_num = get(R.id.tv_num);
        btnOutLogin = get(R.id.to_out);
        // Runs last because it writes into the fields bound above.
        initInfo();
    }

    /**
     * Public, so it can be called again to refresh the screen; each call reads the cache size and
     * the stored user info afresh.
     */
    public void initInfo() {
        String cacheSize = GlideCacheUtil.getInstance().getCacheSize(getActivity());
        tv_num.setText(cacheSize);
        // Logged-in branch: shows the login section and the logout button, then fills each row
        // from SharePrefrenUtil.getInfo().
        if (SharePrefrenUtil.isLogin()) {
            login.setVisibility(View.VISIBLE);
            btnOutLogin.setVisibility(View.VISIBLE);
            // A null name writes a single space, so any earlier name text is overwritten.
            if (SharePrefrenUtil.getInfo().getName() != null) {
                woset1.setText(SharePrefrenUtil.getInfo().getName());
            } else {
                woset1.setText(" ");
            }
            // TextUtils.isEmpty treats null and an empty string alike; in either case only the
            // hint is set and the current text is left as it is.
            if (!TextUtils.isEmpty(SharePrefrenUtil.getInfo().getSign())) {
                woset2.setText(SharePrefrenUtil.getInfo().getSign());
            } else {
                woset2.setHint("添加个性标签");
            }
            if (!TextUtils.isEmpty(SharePrefrenUtil.getInfo().getEmail())) {
                woset3.setText(SharePrefrenUtil.getInfo().getEmail());
            } else {
                woset3.setHint("添加邮箱");
            }
            if (!TextUtils.isEmpty(SharePrefrenUtil.getInfo().getPhone())) {
                woset4.setText(SharePrefrenUtil.getInfo().getPhone());
            } else {
                woset4.setHint("绑定手机号");
            }
            // A livehouse value of exactly 1 shows VIP; any other value, including 0, shows the
            // upgrade prompt.
            if (SharePrefrenUtil.getInfo().getLivehouse() == 1) {
                woset5.setText("VIP");
            } else {
                woset5.setText("开通VIP，享会员特权");
            }

            // Later initInfo calls reuse the cached bitmap instead of decoding the resource again.
            if (appIcon == null) {
                appIcon = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.app_icon);
            }
            String image = SharePrefrenUtil.getInfo().getHead_photo();
            if (image.startsWith("http://") || image.startsWith("https://")) {
                // Glide delivers the bitmap asynchronously through onResourceReady on the main
                // thread, so user_logo changes after initInfo has returned.
                Glide.with(getActivity()).load(SharePrefrenUtil.getInfo().getHead_photo()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // extractThumbnail scales and centre-crops to the icon's size: with a
                        // 96x96 icon, a 400x300 photo ends up as a 96x96 square cut from its
                        // middle.
                        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, appIcon.getWidth(), appIcon.getHeight());
                        user_logo.setImageBitmap(thumbnail);
                    }
                });
            } else {
                // An empty path or a file that does not exist leaves user_logo showing whatever it
                // already had.
                if (!"".equals(image)) {
                    File file = new File(image);
                    if (file.exists()) {
                        Bitmap bit = BitmapFactory.decodeFile(image);
                        bit = ThumbnailUtils.extractThumbnail(bit, appIcon.getWidth(), appIcon.getHeight());
                        user_logo.setImageBitmap(bit);
                    }
                }
            }
        } else {
            // Logged-out branch: only the login section and the logout button are hidden; the rows
            // keep their current text.
            login.setVisibility(View.GONE);
            btnOutLogin.setVisibility(View.GONE);
        }
    }
}
