/*
 * Launch screen that logs a launch event and fires three startup requests at once: upload signing
 * values copied into Constants, an init record that may swap the logo for a splash image, and the
 * city list. When the city request ends it asks for runtime permissions and, if all are granted,
 * starts an AMap location. The fix is stored as coordinates, a city name, its pinyin and a matched
 * city id. After a location result or a refused permission, MainActivity opens 4 s later and this
 * screen finishes.
 */
package com.zentanix.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.common.utils.TDevice;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.zentanix.AppContext;
import com.zentanix.MainActivity;
import com.zentanix.R;
import com.zentanix.entitys.CityBean;
import com.zentanix.entitys.CityResponse;
import com.zentanix.entitys.InitResponse;
import com.zentanix.entitys.PhotoSignResponse;
import com.zentanix.receiver.PushReceiverUtils;
import com.zentanix.util.Constants;
import com.zentanix.util.DateTimeUtil;
import com.zentanix.util.SharePrefrenUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class InitActivity extends FragmentActivity implements AMapLocationListener {

    /**
     * Created only after permissions are granted, so it stays null otherwise.
     */
    private AMapLocationClient mLocationClient;
    /**
     * Makes startLocation run once, although both onSuccess and onAfter of the city request call
     * it.
     */
    private boolean isStartLocation = false;
    /**
     * City list used to match the located city to an id; it comes from the response or the stored
     * copy.
     */
    private CityResponse citys;
    private ImageView mSlapeImg;
    private InitResponse.DataBean.InitDataBean dataBean;
    private ImageView mLogoImg;
    private ImageView mMarketImg;

    /**
     * Checked before the delayed launch and cleared in onResume.
     */
    private boolean isClick;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        mSlapeImg = findViewById(R.id.slape_img);
        mLogoImg = findViewById(R.id.logo_img);
        mMarketImg = findViewById(R.id.market_img);
        HashMap eventMap = new HashMap();
        eventMap.put("当前时间", DateTimeUtil.getNowDateString());
        eventMap.put("APP当前版本", TDevice.getVersionName());
        eventMap.put("Android系统版本", Build.VERSION.RELEASE);
        eventMap.put("手机型号", Build.MODEL);
        eventMap.put("手机厂商", Build.BRAND);
        // Analytics launch event with the app version, OS release, model and brand.
        UmengUtils.onEvent(this, "app_launch", eventMap);
        initData();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means a fix; any other code logs it, clears the Constants flag and stops
        // locating.
        int code = aMapLocation.getErrorCode();
        if (aMapLocation != null && code == 0) {
            String city = aMapLocation.getCity();
            UmengUtils.onEvent(this, "onLocation", "" + city);
            // Stopped on the first fix, so only one update is handled.
            mLocationClient.stopLocation();
            SharePrefrenUtil.setLat(aMapLocation.getLatitude() + "");
            SharePrefrenUtil.setLon(aMapLocation.getLongitude() + "");
            // The city dictionary is loaded before the name is turned into pinyin.
            Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(this)));
            // Cuts at the first "市", so "杭州市" gives "杭州"; a name without it stays whole.
            String ci = city.split("市")[0];
            if (!StringUtils.isEmpty(ci)) {
                SharePrefrenUtil.setLocation(ci);
            } else {
                SharePrefrenUtil.setLocation("");
            }
            // Lowercase pinyin with no separator, e.g. "hangzhou".
            String pingyin = Pinyin.toPinyin(ci, "").toLowerCase();
            CityBean cityBean = new CityBean();
            cityBean.setName(ci);
            cityBean.setPinyin(pingyin);
            // The first listed city whose name starts the located city gives the id; each entry
            // that does not match sets 0 first, so no match leaves 0.
            if (citys != null && citys.getList().size() > 0) {
                for (CityBean listedCity : citys.getList()) {
                    if (city.startsWith(listedCity.name)) {
                        cityBean.setId(listedCity.getId());
                        break;
                    } else {
                        cityBean.setId(0);
                    }
                }
            }
            // Stored as JSON for other screens to read.
            SharePrefrenUtil.setCurrentCity(new Gson().toJson(cityBean));
            Constants.isStartLocation = true;
            // Tags push delivery with the short city name.
            PushReceiverUtils.setTag(ci);
        } else {
            Log.e("AmapErr", "Location ERR:" + code);
            Constants.isStartLocation = false;
            mLocationClient.stopLocation();
        }
        // Runs on success and failure alike, so startup always continues.
        startAction();
    }

    protected void initData() {
        // Only code 1 copies the returned signing values into Constants.
        AppContext.getApi().getsign(new JsonCallback(PhotoSignResponse.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                PhotoSignResponse signResponse = (PhotoSignResponse) o;
                if (signResponse.getCode() == 1) {
                    Constants.SIGN_KEY = signResponse.getData().getSign();
                    Constants.SIGN_APP_ID = signResponse.getData().getApp_id();
                    Constants.SIGN_BUCKET = signResponse.getData().getBucket();
                    Constants.SecretId = signResponse.getData().getSecret_id();
                    Constants.SecretKey = signResponse.getData().getSecret_key();
                }
            }
        });
        // Uses the first init record; its image replaces the logo when it names no city or its
        // city equals the stored location, which may still be one saved on an earlier launch.
        AppContext.getApi().getInit(new JsonCallback(InitResponse.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                InitResponse data = (InitResponse) o;
                if (data != null && data.getCode() == 1) {
                    if (data.getData().getInit_data() != null && data.getData().getInit_data().size() > 0) {
                        dataBean = data.getData().getInit_data().get(0);
                        if (StringUtils.isEmpty(dataBean.getCity()) || dataBean.getCity().equals(SharePrefrenUtil.getLocation())) {
                            Glide.with(AppContext.context())
                                    .load(data.getData().getInit_data().get(0).getImg())
                                    .into(mSlapeImg);
                            mSlapeImg.setVisibility(View.VISIBLE);
                            mLogoImg.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        AppContext.getApi().getCities(new JsonCallback(CityResponse.class) {
            @Override
            public void onSuccess(Object res, okhttp3.Call call, okhttp3.Response response) {
                citys = (CityResponse) res;
                if (citys != null) {
                    // Cached as JSON so onAfter can fall back to it.
                    SharePrefrenUtil.setCityList(new Gson().toJson(citys));
                    if (!isStartLocation) {
                        startLocation();
                    }
                }
            }

            @Override
            public void onAfter(@Nullable Object o, @Nullable Exception e) {
                super.onAfter(o, e);
                // Reloads the list from storage after the request ends, so a failed request falls
                // back to a list saved earlier.
                citys = SharePrefrenUtil.getCityList();
                if (!isStartLocation) {
                    startLocation();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isClick = false;
    }

    private void startAction() {
        // Opens the main screen 4 s after the location outcome or the refused permission.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isClick) {
                    launchApp();
                }
            }
        }, 4000);
    }

    private void launchApp() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    private void startLocation() {
        // No permission request or location client is started for an activity already going away.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        isStartLocation = true;
        RxPermissions rxPermissions = new RxPermissions(this);
        // Location, camera, storage and phone-state permissions are asked together; RxPermissions'
        // request emits one value, true only when all are granted.
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            mLocationClient = new AMapLocationClient(getApplicationContext());
                            mLocationClient.setLocationListener(InitActivity.this);
                            AMapLocationClient.setApiKey("YOUR_AMAP_API_KEY");
                            // The result arrives in onLocationChanged, which then schedules the
                            // launch.
                            mLocationClient.startLocation();
                        } else {
                            ToastUtil.showTextToast("主人，我被禁止啦，去设置权限设置那把我打开哟");
                            // A refusal skips location and goes straight to the delayed launch.
                            startAction();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops fix callbacks from reaching a destroyed activity and releases the client.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key reports unhandled without reaching super.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned activity result goes straight to the main screen.
        launchApp();
    }
}
