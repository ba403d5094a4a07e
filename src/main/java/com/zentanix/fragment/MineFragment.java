/*
 * Profile tab: shows a login-dependent name and avatar, the image cache size with a clear action,
 * and entries to settings, collection, feedback, about and app-store rating. Views are looked up
 * once in onActivityCreated, which also routes clicks from seven views to onClick. onResume
 * rereads login state each time the fragment resumes, so the header follows logins or logouts made
 * in other screens.
 */
package com.zentanix.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.wman.sheep.common.utils.GlideCacheUtil;
import com.wman.sheep.common.utils.TDevice;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.BaseFragment;
import com.zentanix.R;
import com.zentanix.activity.AboutUsActivity;
import com.zentanix.activity.CollectionActivity;
import com.zentanix.activity.FeedBackActivity;
import com.zentanix.activity.LoginActivity;
import com.zentanix.activity.SettingActivity;
import com.zentanix.entitys.DataBean;
import com.zentanix.util.SharePrefrenUtil;
import com.zentanix.view.MineFragmentUI;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends BaseFragment<MineFragmentUI> implements View.OnClickListener {
    @Override
    protected Class<MineFragmentUI> getDelegateClass() {
        return MineFragmentUI.class;
    }

    TextView tvClear;
    CircleImageView userAvatar;
    TextView userName;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvClear = mViewDelegate.get(R.id.tv_clear);
        userAvatar = mViewDelegate.get(R.id.user_avatar);
        userName = mViewDelegate.get(R.id.user_name);
        // The cache size is computed once when the view is set up; after a clear the label is
        // simply emptied.
        String cache = GlideCacheUtil.getInstance().getCacheSize(getActivity());
        tvClear.setText(cache);

        mViewDelegate.setOnClickListener(this, R.id.user_avatar, R.id.user_name
                , R.id.tv_collect, R.id.tv_evaluate, R.id.tv_feedback
                , R.id.tv_about, R.id.rl_clear);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, the stored name is shown and the avatar is loaded only if head_photo is
        // non-empty. Otherwise the avatar view keeps whatever image it already has.
        if (SharePrefrenUtil.isLogin()) {
            DataBean data = SharePrefrenUtil.getInfo();
            userName.setText(data.getName());
            if (!data.getHead_photo().equals("")) {
                mViewDelegate.loadImage(getActivity(), userAvatar, data.getHead_photo());
            }
        } else {
            // When logged out, the default header image and the login prompt replace any earlier
            // user's details.
            userAvatar.setImageResource(R.mipmap.default_header);
            userName.setText("立即登录");
        }
    }

    @Override
    public void onClick(View view) {
        // Name and avatar share one rule: settings when logged in, login otherwise. Collection and
        // feedback are gated the same way, while about opens for everyone.
        switch (view.getId()) {
            case R.id.user_name:
                if (SharePrefrenUtil.isLogin()) {
                    startAnimationActivity(new Intent(getActivity(), SettingActivity.class));
                } else {
                    startAnimationActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_clear:
                // The size is read before clearing so the toast can report how much was removed.
                String cache = GlideCacheUtil.getInstance().getCacheSize(getActivity());
                GlideCacheUtil.getInstance().clearImageAllCache(getActivity());
                ToastUtil.showTextToast("已清除缓存" + cache);
                tvClear.setText("");
                break;
            case R.id.user_avatar:
                if (SharePrefrenUtil.isLogin()) {
                    startAnimationActivity(new Intent(getActivity(), SettingActivity.class));
                } else {
                    startAnimationActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.tv_collect:
                if (SharePrefrenUtil.isLogin()) {
                    startAnimationActivity(new Intent(getActivity(), CollectionActivity.class));
                } else {
                    startAnimationActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.tv_evaluate:
                if (TDevice.hasAnyMarketInstalled(getActivity())) {
                    ToastUtil.showTextToast("正在前往应用市场，请稍等！");
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startAnimationActivity(intent);
                } else {
                    ToastUtil.showTextToast("您手机上没有安装应用市场哦！");
                }
                break;
            case R.id.tv_feedback:
                if (SharePrefrenUtil.isLogin()) {
                    startAnimationActivity(new Intent(getActivity(), FeedBackActivity.class));
                } else {
                    startAnimationActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.tv_about:
                startAnimationActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            default:
                break;
        }
    }
}
