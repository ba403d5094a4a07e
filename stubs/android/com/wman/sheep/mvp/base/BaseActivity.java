// Stands in for the com.wman.sheep framework (MVP base activity).
package com.wman.sheep.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;

import com.wman.sheep.R;
import com.wman.sheep.mvp.view.AppDelegate;
import com.wman.sheep.widget.BaseTitleBar;

/**
 * A screen made of a delegate (its views) and this activity (its logic). onCreate builds the
 * delegate from getDelegateClass(), puts its layout under the title bar (hidden when
 * isShowTitleBar() is false), then calls initWidget, initViewSC, bindEventListener and initData.
 */
public abstract class BaseActivity<T extends AppDelegate> extends AppCompatActivity implements View.OnClickListener {
    protected T mViewDelegate;
    protected Activity mContext;
    private BaseTitleBar mTitleBar;
    private ViewStub mLoadingStub;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleUiMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        try {
            mViewDelegate = getDelegateClass().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create the delegate of " + getClass().getName(), e);
        }
        View frame = getLayoutInflater().inflate(R.layout.sheep_base_activity, null);
        ViewGroup content = (ViewGroup) frame.findViewById(R.id.sheep_content);
        mViewDelegate.create(getLayoutInflater(), content, savedInstanceState);
        content.addView(mViewDelegate.getRootView(), 0);
        mTitleBar = (BaseTitleBar) frame.findViewById(R.id.include_action_bar);
        mTitleBar.setVisibility(isShowTitleBar() ? View.VISIBLE : View.GONE);
        mLoadingStub = (ViewStub) frame.findViewById(R.id.loading_viewstub);
        setContentView(frame);
        mViewDelegate.initWidget();
        initViewSC();
        bindEventListener();
        initData();
    }

    protected abstract Class<T> getDelegateClass();

    protected abstract void bindEventListener();

    protected abstract void initData();

    /** Runs after initWidget and before bindEventListener. */
    protected void initViewSC() {
    }

    protected boolean isShowTitleBar() {
        return true;
    }

    public BaseTitleBar getBaseTitleBar() {
        return mTitleBar;
    }

    @Override
    public void onClick(View v) {
    }

    /** A handler on the main thread whose messages go to handleUiMessage. */
    public Handler getUiHandler() {
        return mUiHandler;
    }

    public void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    protected void handleUiMessage(Message msg) {
    }

    public void startAnimationActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.sheep_slide_in_right, R.anim.sheep_slide_out_left);
    }

    public void startAnimationActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.sheep_slide_in_right, R.anim.sheep_slide_out_left);
    }

    public void finishAnimationActivity() {
        finish();
        overridePendingTransition(R.anim.sheep_slide_in_left, R.anim.sheep_slide_out_right);
    }

    public void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Covers the page below the title bar with the loading view. */
    public void showLoadingView() {
        mLoadingStub.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        mLoadingStub.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        mUiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
