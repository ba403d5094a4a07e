/*
 * Shows another user's profile: a collapsing header with avatar, name, sign line and blurred
 * background, above a pager holding one fragment of places the user wants to go. bindEventListener
 * reads the intent extras, binds the views and attaches the header listeners; initData then builds
 * the fragment and the pager. The two methods depend on each other: initData uses views bound in
 * bindEventListener, while the scroll listener added there uses the fragment created in initData.
 * As the app bar collapses, the header widgets fade out, the user name moves into the toolbar
 * title, and the fragment may refresh only when the bar is fully expanded.
 */
package com.zentanix.activity;

import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wman.sheep.common.application.AbstrsctApp;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.zentanix.AppConfig;
import com.zentanix.R;
import com.zentanix.fragment.UserWannaGoFragment;
import com.zentanix.util.BlurTransformation;
import com.zentanix.util.DateTimeUtil;
import com.zentanix.view.UserZoneActivityUI;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class UserZoneActivity extends BaseBackActivity<UserZoneActivityUI> {
	private CircleImageView mHeadImageView;
	private TextView mTvUserName;
	private TextView mTvSign;
	private Button mBtnChat;
	private LinearLayout mHeadLayout;
	private AppBarLayout mAppBarLayout;
	private TabLayout mTabLayout;
	private ViewPager mViewPager;
	private Toolbar mToolbar;
	private ImageView mUserBg;
	private String mUserName;
	private String mUserSign;
	private String mUserHeadUrl;
	private String mUserId;
	/**
	 * Shared by the pager, which shows it, and by the offset listener in bindEventListener, which
	 * toggles its refresh.
	 */
	UserWannaGoFragment fragment;
	/**
	 * Backs MyPagerAdapter: the page count and the pages come straight from this list, filled once
	 * in initData.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	@Override
	protected boolean isShowTitleBar() {
		return false;
	}
	/**
	 * Needs mAppBarLayout, mViewPager and mTabLayout, which bindEventListener sets, so it must run
	 * after that method.
	 */
	@Override
	protected void initData() {
		fragment = new UserWannaGoFragment();
		mFragments.add(fragment);
		mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				int maxScroll = appBarLayout.getTotalScrollRange();
				// Fraction collapsed, from 0 (expanded) to 1: with a scroll range of 300 and an
				// offset of -150 it is 0.5, so the four header views are drawn at alpha 0.5.
				float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
				mTvUserName.setAlpha(1 - percentage);
				mTvSign.setAlpha(1 - percentage);
				mBtnChat.setAlpha(1 - percentage);
				mHeadImageView.setAlpha(1 - percentage);
			}
		});
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// setupWithViewPager creates the tabs from the adapter's page titles; the next two
		// listeners keep tab selection and page position in step.
		mTabLayout.setupWithViewPager(mViewPager);
		mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
		mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
	}
	@Override
	protected void bindEventListener() {
		// Concatenating "" turns a missing name or id into the text "null". Sign and avatar stay
		// null when missing, so the empty checks below skip them.
		mUserName= getIntent().getStringExtra("name")+"";
		mUserSign = getIntent().getStringExtra("sign");
		mUserId = getIntent().getStringExtra("user_id")+"";
		mUserHeadUrl= getIntent().getStringExtra("head_photo");

		// Sends an "enter_want" analytics event with the current time, the selected city and the
		// shown user name.
		HashMap<String, String> eventMap = new HashMap<>();
		eventMap.put("当前时间", DateTimeUtil.getNowDateString());
		eventMap.put("当前城市", AppConfig.getSelectCityName());
		eventMap.put("用户名", mUserName);
		UmengUtils.onEvent(mContext, "enter_want", eventMap);
		mHeadImageView = mViewDelegate.get(R.id.avatar_iv);
		mTvUserName = mViewDelegate.get(R.id.username_tv);
		mBtnChat = mViewDelegate.get(R.id.btn_chat);
		mBtnChat.setOnClickListener(this);
		mTvSign = mViewDelegate.get(R.id.lable_tv);
		mUserBg=mViewDelegate.get(R.id.mine_background);
		mAppBarLayout = mViewDelegate.get(R.id.app_bar_layout);
		mToolbar = mViewDelegate.get(R.id.toolbar);
		mViewPager = mViewDelegate.get(R.id.view_pager);
		// Puts the toolbar in the action bar's place so its up arrow appears; tapping that arrow
		// closes the screen with the exit animation.
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			finishAnimationActivity();
			}
		});
		mHeadLayout=mViewDelegate.get(R.id.login_layout);
		mTabLayout = mViewDelegate.get(R.id.tab_layout);
		final CollapsingToolbarLayout	collapsingToolbarLayout = mViewDelegate.get(R.id.collapsing_toolbar_layout);
		// Colour the collapsing layout fills behind the toolbar once it is collapsed.
		collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.common_black));
		mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// The offset runs from 0 (expanded) down to minus the scroll range.
				if (-verticalOffset > mHeadLayout.getHeight() / 2) {
					// For example, with a header layout 200 px high, the name appears once the bar
					// is scrolled more than 100 px, and a blank title is set again below that.
					collapsingToolbarLayout.setTitle(mUserName);
				} else {
					collapsingToolbarLayout.setTitle(" ");
				}
				// The fragment can refresh only at offset 0; any amount of collapse turns
				// refreshing off.
				if (verticalOffset ==0){
					fragment.setCanRefresh(true);
				}else {
					fragment.setCanRefresh(false);
				}

			}
		});
		mTvUserName.setText(mUserName);
		if (!StringUtils.isEmpty(mUserSign)){
			mTvSign.setText(mUserSign);
		}
		// A single avatar URL feeds both the round avatar and the background; when it is null or
		// empty, neither image is loaded.
		if (!StringUtils.isEmpty(mUserHeadUrl)){
			ImageLoaderUtil.getInstance().loadImage(AbstrsctApp.context(), new ImageLoader.Builder()
					.url(mUserHeadUrl).imgView(mHeadImageView).build());
			// Loads the same picture again, blurred with radius 100, and cross-fades it into the
			// header background.
			Glide.with(this).load(mUserHeadUrl).transform(new BlurTransformation(this, 100)).crossFade().into(mUserBg);
		}
	}
	@Override
	protected Class<UserZoneActivityUI> getDelegateClass() {
		return UserZoneActivityUI.class;
	}
	/**
	 * Runs the base handler first; every click that reaches this method then closes the activity,
	 * including a click on the chat button.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_chat:
				break;
		}
		finishAnimationActivity();
	}
	/**
	 * Serves the fragments from mFragments. It returns no saved state, so nothing is restored from
	 * it.
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public int getCount() {
			return mFragments.size();
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// Every position gets this same tab title.
			return "TA想去的店";
		}
		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	}
}
