/*
 * Hosts a four-tab bottom navigation screen. Tab clicks and a "tohome" broadcast both go through
 * setTabSelection, which hides every known tab fragment and then shows or lazily adds the chosen
 * one inside fragment_content. onCreate requests runtime permissions, registers push for a
 * logged-in user, picks up fragments restored by the fragment manager, prompts when notifications
 * are off, and registers the broadcast receiver that onDestroy unregisters. initData runs an
 * update check, and initViewSC selects tab 0 after one second and advances a per-day start counter
 * that can show a rating popup once. Back needs two presses within two seconds to exit, and a city
 * returned with request code 100 is saved and forwarded to the home and category fragments.
 */
package com.zentanix;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.android.tpush.XGPushManager;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.SharedPreferencesUtils;
import com.wman.sheep.common.utils.TDevice;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.BaseActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.widget.dialog.CommonDialog;
import com.wman.sheep.widget.dialog.DialogViewHolder;
import com.zentanix.entitys.CityBean;
import com.zentanix.entitys.InitResponse;
import com.zentanix.fragment.CategoryFragment;
import com.zentanix.fragment.DiscoverFragment;
import com.zentanix.fragment.ExploreFragment;
import com.zentanix.fragment.MineFragment;
import com.zentanix.util.DialogUtil;
import com.zentanix.util.NotificationsUtils;
import com.zentanix.util.SharePrefrenUtil;
import com.zentanix.view.MainDelegate;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class MainActivity extends BaseActivity<MainDelegate> {
    public FragmentManager fragmentManager;
    /**
     * Preference keys for the rating popup: the day of month of the last counted start, the number
     * of starts on that day, and the flag that stops further counting once the popup has been
     * scheduled.
     */
    final String APP_START_DATA = "APP_START_DATA";
    final String APP_START_COUNT = "APP_START_COUNT";
    final String IS_SHOW_EVALUATE_POP = "IS_SHOW_EVALUATE_POP";
    /**
     * Notification-permission dialog; kept in a field so its own click handlers can dismiss it.
     */
    private CommonDialog mdialog;
    /**
     * The four tab fragments stay null until their tab is first shown or the fragment manager
     * restores them; hideFragments and setTabSelection rely on null meaning "not added yet".
     */
    private CategoryFragment mCategoryFragment;
    Fragment discoverFragment;//发现
    private ExploreFragment exploreFragment;//首页
    Fragment mMineFragment;//我的
    private ImageView mIvHome;
    private TextView mTvHome;
    private ImageView mIvChart;
    private TextView mTvChart;
    private ImageView mIvWish;
    private TextView mTvWish;
    private ImageView mIvMy;
    private TextView mTvMy;
    private FrameLayout mFragmentContent;
    /**
     * Set when a city is picked in onActivityResult and cleared the next time the home tab is
     * shown again.
     */
    private boolean isRefreshInvestPage;
    private boolean isRefreshCityWalkPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All five permissions go in one request; RxPermissions emits a single Boolean that is
        // true only when every one of them was granted.
        RxPermissions rxPermissions = new RxPermissions(mContext);
                rxPermissions.request(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                ).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        //注册推送
        if (SharePrefrenUtil.isLogin() && SharePrefrenUtil.getInfo() != null) {
            // Only runs when logged in and user info exists; the user id, turned into a string, is
            // passed as the account to bind this device's push registration to.
            XGPushManager.registerPush(this, SharePrefrenUtil.getInfo().getUser_id() + "");
        }
        fragmentManager = getSupportFragmentManager();
        // After a restart the fragment manager already holds the restored tab fragments.
        for (Fragment f : fragmentManager.getFragments()) {
            // Reusing the restored instances matters because setTabSelection only adds a fragment
            // when its field is null, so leaving these null would stack a second copy of a tab
            // over the restored one.
            if (f instanceof ExploreFragment) {
                exploreFragment = (ExploreFragment) f;
            } else if (f instanceof CategoryFragment) {
                mCategoryFragment = (CategoryFragment) f;
            } else if (f instanceof DiscoverFragment) {
                discoverFragment = f;
            } else if (f instanceof MineFragment) {
                mMineFragment = f;
            }
        }
        // When the app's notifications are switched off, the user is offered a shortcut to the
        // app's settings page.
        if (!NotificationsUtils.isNotificationEnabled(this)) {
            showdialog();
        }
        // Registered here and unregistered in onDestroy; any broadcast with action "tohome"
        // switches back to tab 0.
        tohome = new toHomeRecevier();
        IntentFilter itf = new IntentFilter();
        itf.addAction("tohome");
        registerReceiver(tohome, itf);
    }

    /**
     * Reuses the pop_evaluate layout as a notification prompt: the feedback button becomes cancel
     * and the evaluate button opens this app's details settings, where notifications can be turned
     * on. The size is two thirds of the screen width by one third of its height, e.g. a 1080x1920
     * screen gives 720x640, and touching outside does not close it.
     */
    private void showdialog() {
        mdialog = new CommonDialog(mContext, R.layout.pop_evaluate) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.feedback, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity.this.mdialog.dismiss();
                    }
                });
                holder.setOnClick(R.id.evaluate, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        // The action given to the constructor is replaced here; with the
                        // "package:<this package>" data below, the intent opens this app's own
                        // details page instead of the general settings screen.
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                        MainActivity.this.startActivity(intent);
                        MainActivity.this.mdialog.dismiss();

                    }
                });
            }
        };
        ((TextView) mdialog.mRootView.findViewById(R.id.text1)).setText("未开启通知显示权限\n无法获得最新消息,是否开启？");
        Button btn = mdialog.mRootView.findViewById(R.id.feedback);
        Button btn1 = mdialog.mRootView.findViewById(R.id.evaluate);
        btn.setText("取消");
        btn1.setText("确定");
        mdialog.mRootView.setBackgroundResource(R.mipmap.evaluate_bg);
        // The labels and background are set through mRootView before showDialog, so the dialog
        // appears already relabelled.
        mdialog.setWidthAndHeight(DensityUtil.getScreenWidth(mContext) * 2 / 3, DensityUtil.getScreenHeight(mContext) / 3)
                .setCanceledOnTouchOutside(false)
                .showDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }


    private void checkUpdate() {
        // A response code of 1 marks success; a version type of 0 means no update, and any other
        // type is passed with the message and download URL to DialogUtil.showUpdateDialog.
        AppContext.getApi().getInit(new JsonCallback<InitResponse>(InitResponse.class) {
            @Override
            public void onSuccess(InitResponse data, Call call, Response response) {
                if (data != null && data.getCode() == 1) {
                    if (data.getData().getVersion().getType() != 0) {
                        int type = data.getData().getVersion().getType();
                        String updatemsg = data.getData().getVersion().getUpdate();
                        String updataurl = data.getData().getVersion().getUrl();
                        DialogUtil.showUpdateDialog(MainActivity.this, updatemsg, updataurl, type);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        checkUpdate();
    }

    @Override
    protected void initViewSC() {
        super.initViewSC();
        // The first tab is selected one second after the views are set up; setTabSelection's
        // isDestroyed check keeps this delayed call from running a fragment transaction on a
        // destroyed activity.
        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 第一次启动时选中第0个tab
                setTabSelection(0);
            }
        }, 1000);

        initEvaluatePop();
    }

    @Override
    protected void bindEventListener() {
        // clearSelection and setTabSelection use these views, so they must be looked up before any
        // tab is selected.
        mFragmentContent = mViewDelegate.get(R.id.fragment_content);
        mIvHome = mViewDelegate.get(R.id.iv_home);
        mTvHome = mViewDelegate.get(R.id.tv_home);
        mIvChart = mViewDelegate.get(R.id.iv_chart);
        mTvChart = mViewDelegate.get(R.id.tv_chart);

        mIvWish = mViewDelegate.get(R.id.iv_wish);
        mTvWish = mViewDelegate.get(R.id.tv_wish);
        mIvMy = mViewDelegate.get(R.id.iv_my);
        mTvMy = mViewDelegate.get(R.id.tv_my);

        // Each bottom button stores its index in curTab and selects it; ll_wish maps to 1
        // (category) and ll_chart to 2 (discover), matching the cases in setTabSelection.
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curTab = 0;
                setTabSelection(0);
            }
        }, R.id.ll_home);
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curTab = 1;
                setTabSelection(1);
            }
        }, R.id.ll_wish);
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curTab = 2;
                setTabSelection(2);
            }
        }, R.id.ll_chart);
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curTab = 3;
                setTabSelection(3);
            }
        }, R.id.ll_my);
    }

    @Override
    protected Class getDelegateClass() {
        return MainDelegate.class;
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // A null field is a tab that was never created or restored, so it has nothing to hide.
        if (exploreFragment != null) {
            transaction.hide(exploreFragment);
        }
        if (discoverFragment != null) {
            transaction.hide(discoverFragment);
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }
        if (mCategoryFragment != null) {
            transaction.hide(mCategoryFragment);
        }
    }

    /**
     * Resets all four icons and labels to their normal look so that, after setTabSelection
     * highlights one, exactly one tab looks selected.
     */
    private void clearSelection() {
        mIvHome.setImageResource(R.mipmap.stay_normal_btn);
        mIvChart.setImageResource(R.mipmap.top_list_normal_btn);
        mIvWish.setImageResource(R.mipmap.home_classification_1);
        mIvMy.setImageResource(R.mipmap.mine_normal_btn);
        mTvHome.setTextColor(getResources().getColor(R.color.main_tab_text_normal_color));
        mTvChart.setTextColor(getResources().getColor(R.color.main_tab_text_normal_color));
        mTvWish.setTextColor(getResources().getColor(R.color.main_tab_text_normal_color));
        mTvMy.setTextColor(getResources().getColor(R.color.main_tab_text_normal_color));
    }

    private int curTab;

    /**
     * Index 0 is the explore/home tab, 1 category, 2 discover and 3 mine. An index outside 0 to 3
     * still clears the highlights, hides every fragment and commits, leaving the content area
     * empty.
     */
    private void setTabSelection(int index) {
        clearSelection();
        // This method is also reached from a delayed runnable and from the broadcast receiver,
        // which can fire after the activity is gone.
        if (!isDestroyed()) {
            // 开启一个Fragment事务
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
            hideFragments(transaction);
            switch (index) {
                case 0:
                    // 当点击了首页tab时，改变控件的图片和文字颜色
                    mIvHome.setImageResource(R.mipmap.stay_btn);
                    mTvHome.setTextColor(getResources().getColor(R.color.main_tab_color));
                    if (exploreFragment == null) {
                        // 如果ExploreFragment为空，则创建一个并添加到界面上
                        exploreFragment = new ExploreFragment();
                        transaction.add(R.id.fragment_content, exploreFragment);
                    } else {
                        // A city change only sets the flag, and showing the home tab again clears
                        // it; the fragment is shown as usual either way.
                        if (isRefreshInvestPage) {
                            isRefreshInvestPage = false;
                        }
                        // 如果ExploreFragment不为空，则直接将它显示出来
                        transaction.show(exploreFragment);
                    }
                    break;
                case 1:
                    // 当点击了分类tab时，改变控件的图片和文字颜色
                    mIvWish.setImageResource(R.mipmap.home_classification_2);
                    mTvWish.setTextColor(getResources().getColor(R.color.main_tab_color));
                    if (mCategoryFragment == null) {
                        // 如果CategoryFragment为空，则创建一个并添加到界面上
                        mCategoryFragment = new CategoryFragment();
                        transaction.add(R.id.fragment_content, mCategoryFragment);
                    } else {
                        // 如果CategoryFragment不为空，则直接将它显示出来
                        transaction.show(mCategoryFragment);
                    }
                    break;
                case 2:
                    // 当点击了发现tab时，改变控件的图片和文字颜色
                    mIvChart.setImageResource(R.mipmap.top_list_btn);
                    mTvChart.setTextColor(getResources().getColor(R.color.main_tab_color));
                    if (discoverFragment == null) {
                        // 如果DiscoverFragment为空，则创建一个并添加到界面上
                        discoverFragment = new DiscoverFragment();
                        transaction.add(R.id.fragment_content, discoverFragment);
                    } else {
                        // 如果DiscoverFragment不为空，则直接将它显示出来
                        transaction.show(discoverFragment);
                    }
                    break;
                case 3:
                    // 当点击了我的tab时，改变控件的图片和文字颜色
                    mIvMy.setImageResource(R.mipmap.mine_btn);
                    mTvMy.setTextColor(getResources().getColor(R.color.main_tab_color));
                    if (mMineFragment == null) {
                        // 如果MineFragment为空，则创建一个并添加到界面上
                        mMineFragment = new MineFragment();
                        transaction.add(R.id.fragment_content, mMineFragment);
                    } else {
                        // 如果MineFragment不为空，则直接将它显示出来
                        transaction.show(mMineFragment);
                    }
                    break;
            }
            // Unlike commit, commitAllowingStateLoss does not throw when called after the
            // activity's state has been saved, e.g. when the broadcast arrives while the screen is
            // in the background. The change may then be lost if the activity is later restored.
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Counts app starts per day and schedules the rating popup on the fifth counted start of a
     * single day. Example: starts 1 to 4 on the 12th store counts 1, 2, 3 and 4, and start 5 finds
     * 4, stores 5, sets the stop flag and shows the popup five seconds later.
     */
    private void initEvaluatePop() {
        int currentDay = Calendar.getInstance().get(Calendar.DATE);
        // The default of 0 never equals Calendar.DATE, which runs from 1 to 31, so the very first
        // run always starts a fresh count.
        int cacheDay = (int) SharedPreferencesUtils.getParam(this, APP_START_DATA, 0);
        boolean disableEvaluatePop = (boolean) SharedPreferencesUtils.getParam(this, IS_SHOW_EVALUATE_POP, false);
        if (!disableEvaluatePop) {
            // Only the day of the month is compared, so starts on the 12th of two different months
            // count toward the same day.
            if (currentDay != cacheDay) {
                SharedPreferencesUtils.setParam(this, APP_START_DATA, currentDay);
                SharedPreferencesUtils.setParam(this, APP_START_COUNT, 1);
            } else {
                int appStartCount = (int) SharedPreferencesUtils.getParam(this, APP_START_COUNT, 1);
                // Counts 1 to 3 are only incremented; count 4 is the trigger, and once the stop
                // flag is set none of this branch runs again while the preference keeps its value.
                if (appStartCount <= 3) {
                    appStartCount += 1;
                    SharedPreferencesUtils.setParam(this, APP_START_COUNT, appStartCount);
                } else if (appStartCount == 4) {
                    appStartCount += 1;
                    SharedPreferencesUtils.setParam(this, APP_START_COUNT, appStartCount);
                    SharedPreferencesUtils.setParam(this, IS_SHOW_EVALUATE_POP, true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A PopupWindow needs a live window to attach to, so nothing is shown
                            // if the activity began finishing during the five-second wait.
                            if (!isFinishing()) {
                                showEvaluatePopWindow(mFragmentContent);
                            }
                        }
                    }, 5000);

                }
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Builds the rating popup over the dimmed activity window. Every way of closing it goes
     * through dismiss, and the dismiss listener restores full opacity, so the dimming never
     * outlives the popup.
     */
    private void showEvaluatePopWindow(final View view) {
        View contentview = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_evaluate, null);
        final PopupWindow popupWindow = new PopupWindow(contentview, DensityUtil.getScreenWidth(this) * 2 / 3, DensityUtil.getScreenHeight(this) / 3);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.f);

            }
        });
        contentview.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        contentview.findViewById(R.id.evaluate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an app store installed, the market URI built from this package name opens
                // the app's store page; otherwise a toast explains that no store is installed. The
                // popup closes in both cases.
                if (TDevice.hasAnyMarketInstalled(MainActivity.this)) {
                    UmengUtils.onEvent(mContext, "evaluate");
                    ToastUtil.showTextToast("正在前往应用市场，请稍等！");
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    popupWindow.dismiss();
                } else {
                    ToastUtil.showTextToast("您手机上没有安装应用市场哦！");
                    popupWindow.dismiss();

                }

            }
        });
        contentview.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();


            }
        });
        // The popup is shown from a posted runnable so that showAtLocation runs after the decor
        // view has been attached and the anchor has a window token.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.evaluate_bg));
                backgroundAlpha(0.5f);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 dims everything behind the popup and 1
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Static and volatile because it is written by the Timer thread and read on the main thread,
     * and the static field keeps its value across MainActivity instances.
     */
    private static volatile Boolean isExit = false;

    /**
     * super is never called and false is returned for every key, so the activity's own back
     * handling does not start; exitBy2Click decides what back does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * The first back press sets isExit, shows a warning and starts a Timer that clears the flag
     * after 2000 ms. A press while the flag is still set cancels the toast and exits the app 200
     * ms later. Example: presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only show
     * the warning twice.
     */
    private void exitBy2Click() {
        final Timer tExit;
        if (isExit == false) {
            isExit = true;
            ToastUtil.showTextToast(this, "别按啦,再按一次就要退出去了！");
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    // Cancelling the Timer after its single task lets its background thread end.
                    tExit.cancel();
                }
            }, 2000);
        } else {
            ToastUtil.cancel();
            getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppContext.getActivityManager().exitApp(MainActivity.this);
                }
            }, 200);
        }
    }

    /**
     * Request code 100 with non-null data carries the chosen city. Its pinyin and name are stored
     * in AppConfig, both refresh flags are set, and the result is passed by hand to whichever of
     * the home and category fragments exist.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && data != null) {
            CityBean city = (CityBean) data.getSerializableExtra("cityinfo");
            AppConfig.setSelectCityPinyin(city.getPinyin());
            AppConfig.setSelectCityName(city.getName());
            isRefreshInvestPage = true;
            isRefreshCityWalkPage = true;
            if (exploreFragment != null) {
                exploreFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (mCategoryFragment != null) {
                mCategoryFragment.onActivityResult(requestCode, resultCode, data);
            }


        }
    }

    private toHomeRecevier tohome;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; the receiver holds a reference to this
        // activity, so it has to be unregistered when the activity is destroyed.
        unregisterReceiver(tohome);
    }

    /**
     * An inner, non-static class, so onReceive can call the enclosing activity's setTabSelection
     * directly.
     */
    class toHomeRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            setTabSelection(0);

        }
    }
}
