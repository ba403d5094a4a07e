/*
 * Shows a web page from the intent in a WebView and, for items that are not ads, offers title-bar
 * buttons to share it and to like or unlike it. initData reads the extras, starts an asynchronous
 * request for a short share link, sets up the WebView and loads the page. The like state in islike
 * changes only when the server confirms a change. finish reports the final like state back to the
 * caller, but only if the like button was pressed.
 */
package com.zentanix.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.okhttputils.callback.StringCallback;
import com.zentanix.AppContext;
import com.zentanix.R;
import com.zentanix.util.SharePrefrenUtil;
import com.zentanix.util.ThirdShareUtils;
import com.zentanix.util.WeiXinShareUtil;
import com.zentanix.view.WebInfoUI;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebInfoActivity extends BaseBackActivity<WebInfoUI>{
	private WebView web;
	/**
	 * Filled from intent extras in initData, except shortUrl, which stays null until the
	 * short-link request succeeds.
	 */
	String id,url,img,title,shareurl,shortUrl;
	/**
	 * Current like state; it drives the like icon and chooses between adding and deleting the
	 * like.
	 */
	boolean islike;
	/**
	 * Set on any press of the like button, even when the user is sent to log in instead; finish
	 * reads it to decide whether to return a result.
	 */
	private boolean clickLike;

	@Override
	protected void bindEventListener() {
		web = mViewDelegate.get(R.id.webview);
		// The loading view stays visible until onPageFinished hides it.
		showLoadingView();
		getBaseTitleBar().setLeftBackButton("",this);
	}

	@Override
	protected Class<WebInfoUI> getDelegateClass() {
		return WebInfoUI.class;
	}

	@Override
	protected void initData() {
		id = getIntent().getStringExtra("id");
		url = getIntent().getStringExtra("url");
		img = getIntent().getStringExtra("img");
		title = getIntent().getStringExtra("title");
		shareurl = getIntent().getStringExtra("shareurl");
		islike = getIntent().getBooleanExtra("islike", false);
		boolean isAds = getIntent().getBooleanExtra("isAds", false);
		// The short-link request runs alongside the page load, so the share button can be pressed
		// before shortUrl is set.
		getShortUrl();
		setWeb(web);
		web.loadUrl(url);
		// Ad pages get a centred title and no share or like buttons.
		if(!isAds){
			getBaseTitleBar().setRightIcon2Button(R.mipmap.nshare_3,this);
			getBaseTitleBar().setRightIcon1Button(islike ? R.mipmap.ncollect_2 : R.mipmap.ncollect_3, this);
		}
		else {
			getBaseTitleBar().setCenterTitle(title);
		}
	}
	private void getShortUrl(){
		AppContext.getApi().getShortUrl(shareurl, new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				try {
					// Expects a body like {"urls":[{"url_short":...}]} and takes the first entry;
					// if parsing fails, shortUrl keeps its previous value.
					JSONArray urls = new JSONObject(s).getJSONArray("urls");
					JSONObject js = (JSONObject) urls.get(0);
					shortUrl = js.getString("url_short");
				} catch (Exception e) {
				}
			}
		});
	}
	@SuppressWarnings("deprecation")
	public void setWeb(WebView web) {
		web.getSettings().setJavaScriptEnabled(true);// 设置是否打开javascript
		web.getSettings().setDatabaseEnabled(true);
		web.getSettings().setDomStorageEnabled(true);
		web.getSettings().setSupportZoom(false);
		web.getSettings().setBuiltInZoomControls(false); // 设置是否支持缩放
		web.getSettings().setUseWideViewPort(true); // 让窗口适合webview的宽度
		web.getSettings().setNeedInitialFocus(true);
		web.getSettings().setLoadsImagesAutomatically(true);
		web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the link here keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideLoadingView();
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left_back:
				finishAnimationActivity();
				break;
			case R.id.btn_img_right_1:
				// When logged in, the like is added or removed depending on the current islike
				// value.
				clickLike =true;
				if(SharePrefrenUtil.isLogin()){
					if (islike) {
						deleteLike(id);
					}else {
						addLike(id);
					}
				}else{
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.btn_img_right_2:
				if(!TextUtil.isEmpty(shareurl)){
					// Passes both shortUrl, which may still be null, and the full shareurl to the
					// share helper.
					new ThirdShareUtils(this).fenxiang(title, img,
							shortUrl, "", shareurl, new WeiXinShareUtil(this));
				}
				break;

			default:
				break;
		}
	}


	private void deleteLike(String likeId) {
		// Uses the same type code "3" as addLike; islike and the icon change only when the
		// response code is 1, otherwise a failure toast is shown.
		AppContext.getApi().deletLike(likeId, "3", new JsonCallback<BaseEntity>(BaseEntity.class) {
			@Override
			public void onSuccess(BaseEntity info, Call call, Response response) {
				if(info.getCode()==1){
					islike = false;
					getBaseTitleBar().setRightIcon1Button(R.mipmap.ncollect_3, WebInfoActivity.this);
				}else{
					ToastUtil.showTextToast("操作失败");
				}
			}
		});
	}

	public void addLike(final String likeId) {
		// Mirror of deleteLike: on code 1 it marks the item liked and shows the filled icon.
		AppContext.getApi().addLike(likeId, "3", new JsonCallback<BaseEntity>(BaseEntity.class) {
			@Override
			public void onSuccess(BaseEntity info, Call call, Response response) {
				if(info.getCode()==1){
					islike = true;
					getBaseTitleBar().setRightIcon1Button(R.mipmap.ncollect_2, WebInfoActivity.this);
				}else{
					ToastUtil.showTextToast("操作失败");
				}
			}
		});
	}

	@Override
	public void finish() {
		// Callers get RESULT_OK only when the like button was pressed; otherwise the default
		// result is left unchanged.
		if (clickLike){
			Intent data = new Intent();
			// "iscancel" is true when the item ends up not liked.
			data.putExtra("iscancel",!islike);
			setResult(RESULT_OK,data);
		}
		super.finish();

	}
}
