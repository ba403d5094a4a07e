// Stands in for the com.wman.sheep framework (MVP base fragment).
package com.wman.sheep.mvp.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wman.sheep.R;
import com.wman.sheep.mvp.view.AppDelegate;

/**
 * A fragment made of a delegate (its views) and this class (its logic). The view comes from the
 * delegate; bindEvenListener runs once the activity is there, and fetchData runs once, the first
 * time the fragment is on screen: resumed, not hidden, and the current page of a ViewPager.
 */
public abstract class BaseFragment<T extends AppDelegate> extends Fragment implements View.OnClickListener {
    protected T mViewDelegate;
    protected Handler mUiHandler = new Handler(Looper.getMainLooper());
    private boolean mFetched;

    protected abstract Class<T> getDelegateClass();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            mViewDelegate = getDelegateClass().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create the delegate of " + getClass().getName(), e);
        }
        mViewDelegate.create(inflater, container, savedInstanceState);
        mViewDelegate.initWidget();
        return mViewDelegate.getRootView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindEvenListener();
    }

    protected void bindEvenListener() {
    }

    /** Loads the fragment's data; called once, when it is first shown. */
    public void fetchData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fetchIfShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fetchIfShown();
    }

    private void fetchIfShown() {
        if (!mFetched && isResumed() && !isHidden() && getUserVisibleHint()) {
            mFetched = true;
            fetchData();
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void startAnimationActivity(Intent intent) {
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.sheep_slide_in_right, R.anim.sheep_slide_out_left);
    }

    /** Started by the host activity, so the request code reaches its onActivityResult unchanged. */
    public void startAnimationActivityForResult(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.sheep_slide_in_right, R.anim.sheep_slide_out_left);
    }

    public void finishAnimationActivity() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.sheep_slide_in_left, R.anim.sheep_slide_out_right);
    }

    @Override
    public void onDestroy() {
        mUiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
