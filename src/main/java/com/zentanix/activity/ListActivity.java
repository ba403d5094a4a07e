/*
 * Hosts one fragment in the content frame, picked by the "action" string extra of the launching
 * intent. Only "all_user" is recognised; a missing or unknown action closes the screen at once.
 * The title bar is never shown, and activity results are passed on to the hosted fragment.
 */
package com.zentanix.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.zentanix.R;
import com.zentanix.fragment.AllUsersFragment;
import com.zentanix.view.MainActivityUI;

public class ListActivity extends BaseBackActivity<MainActivityUI> {
    private FragmentTransaction mTrans;
    private Fragment fragment;

    @Override
    protected void initData() {
        String fragmentName = getIntent().getStringExtra("action");
        if (fragmentName != null) {
            // A re-created screen (e.g. after rotation) keeps the fragment the system restored.
            fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (fragment != null) return;
            //接下来我们就要开始处理fragment切换过程了
            mTrans = getSupportFragmentManager().beginTransaction();
            // An unknown action closes the screen before the transaction is committed, so nothing
            // is added.
            switch (fragmentName) {
                case "all_user":
                    fragment = new AllUsersFragment();
                    break;
                default:
                    finishAnimationActivity();
                    return;
            }
            mTrans.add(R.id.content_frame, fragment);
            mTrans.commit();
        } else {
            finishAnimationActivity();
        }
    }

    @Override
    protected boolean isShowTitleBar() {
        // Every action falls to the default branch, so this returns false in all cases.
        String fragmentName = getIntent().getStringExtra("action");
        if (fragmentName != null) {
            switch (fragmentName) {
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    protected void bindEventListener() {
    }

    @Override
    protected Class getDelegateClass() {
        return MainActivityUI.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment reference once the screen is destroyed.
        fragment = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the fragment set in initData, whether newly added or restored, so it
        // sees results of activities launched through this screen.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
