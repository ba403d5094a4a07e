/*
 * Hosts a tabbed pager of saved items with a single page. bindEventListener puts one
 * GoodShopFragment in mFragments, gives the pager an adapter that reads from that list, and links
 * the tab strip to the pager. Any click closes the screen, and activity results are handed on to
 * the same fragment instance.
 */
package com.zentanix.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.zentanix.R;
import com.zentanix.fragment.GoodShopFragment;
import com.zentanix.view.CollectionUI;
import com.zentanix.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CollectionActivity extends BaseBackActivity<CollectionUI> implements OnTabSelectListener{
    /**
     * Page list read by the adapter; its order must match mTitles.
     */
    private ArrayList <Fragment> mFragments = new ArrayList<>();//收藏页面
    GoodShopFragment goodShopFragment = new GoodShopFragment();
    private MyPagerAdapter mAdapter;
    /**
     * One title per page; getPageTitle indexes this directly, so a page added to mFragments
     * without a title here throws ArrayIndexOutOfBoundsException.
     */
    private final String[] mTitles = {
            "探店"
    };

    @Override
    protected void initData() {
            mViewDelegate.mTitle.setText("收藏");
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void bindEventListener() {
        mFragments.add(goodShopFragment);
        mViewDelegate.setOnClickListener(this,R.id.btn_left_back);

        //ViewPager
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewDelegate.vp.setAdapter(mAdapter);
        mViewDelegate.vp.setOffscreenPageLimit(5);
        mViewDelegate.tabLayout.setViewPager(mViewDelegate.vp);

    }


    private class MyPagerAdapter extends FragmentStatePagerAdapter{

        public MyPagerAdapter(FragmentManager fm){
            super(fm);
        }
        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return  mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the held instance rather than a new one, so the fragment that
            // onActivityResult forwards to is the one being shown.
            return mFragments.get(position);
        }
    }

    @Override
    protected Class<CollectionUI> getDelegateClass() {
        return CollectionUI.class;
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onClick(View v) {
            // Only btn_left_back is registered, so every click here is the back action.
            finishAnimationActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the fragment explicitly, reaching the same instance the pager
        // displays.
        goodShopFragment.onActivityResult(requestCode,resultCode,data);

    }
}
