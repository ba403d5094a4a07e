/*
 * Lets a logged-in user report errors about a shop by toggling up to ten label views and
 * submitting their texts. initData reads the shop id from the launching intent. things() receives
 * layout clicks: it flips a label's selected state, or on submit joins the selected labels' texts
 * into the delegate's content field and sends it with the shop id through the API. A result code
 * of 1 closes the screen, and any other code shows a failure toast and keeps the selections so the
 * user can try again. Users who are not logged in are sent to LoginActivity instead.
 */
package com.zentanix.activity;

import android.content.Intent;
import android.view.View;

import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.zentanix.AppContext;
import com.zentanix.R;
import com.zentanix.util.SharePrefrenUtil;
import com.zentanix.view.ShopCheckUI;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The ten label views jc1 to jc10 and the content string live on the ShopCheckUI delegate; this
 * class only reads and changes them.
 */
public class ShopCheckActivity extends BaseBackActivity<ShopCheckUI> {
  /**
   * Comes from the intent's "id" extra and is passed to shopErrata as is, so a missing extra sends
   * null.
   */
  String shopid;
    @Override
    protected Class<ShopCheckUI> getDelegateClass() {
        return ShopCheckUI.class;
    }

    @Override
    protected void bindEventListener() {
        // Sets the title text and makes the back arrow finish with animation.
        getBaseTitleBar().setCenterTitle("店铺纠错");
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimationActivity();
            }
        });
    }

    @Override
    protected void initData() {
        // Read once here and then reused on every submit.
        shopid = getIntent().getStringExtra("id");
    }
    /**
     * Each label click flips that view's selected state, so a second tap deselects it. The
     * selected state is the only record of the user's choices until submit.
     */
    public void things(View view){
        switch (view.getId()){
            case R.id.btn_left_back:
                // The layout back button finishes without the animation that the title bar's back
                // arrow uses.
                finish();
                break;
            case R.id.jc1:
                if(mViewDelegate.jc1.isSelected()){
                    mViewDelegate.jc1.setSelected(false);
                }else {
                    mViewDelegate.jc1.setSelected(true);
                }
                break;
            case R.id.jc2:
                if(mViewDelegate.jc2.isSelected()){
                    mViewDelegate.jc2.setSelected(false);
                }else {
                    mViewDelegate.jc2.setSelected(true);
                }
                break;
            case R.id.jc3:
                if(mViewDelegate.jc3.isSelected()){
                    mViewDelegate.jc3.setSelected(false);
                }else {
                    mViewDelegate.jc3.setSelected(true);
                }
                break;
            case R.id.jc4:
                if(mViewDelegate.jc4.isSelected()){
                    mViewDelegate.jc4.setSelected(false);
                }else {
                    mViewDelegate.jc4.setSelected(true);
                }
                break;
            case R.id.jc5:
                if(mViewDelegate.jc5.isSelected()){
                    mViewDelegate.jc5.setSelected(false);
                }else {
                    mViewDelegate.jc5.setSelected(true);
                }
                break;
            case R.id.jc6:
                if(mViewDelegate.jc6.isSelected()){
                    mViewDelegate.jc6.setSelected(false);
                }else {
                    mViewDelegate.jc6.setSelected(true);
                }
                break;
            case R.id.jc7:
                if(mViewDelegate.jc7.isSelected()){
                    mViewDelegate.jc7.setSelected(false);
                }else {
                    mViewDelegate.jc7.setSelected(true);
                }
                break;
            case R.id.jc8:
                if(mViewDelegate.jc8.isSelected()){
                    mViewDelegate.jc8.setSelected(false);
                }else {
                    mViewDelegate.jc8.setSelected(true);
                }
                break;
            case R.id.jc9:
                if(mViewDelegate.jc9.isSelected()){
                    mViewDelegate.jc9.setSelected(false);
                }else {
                    mViewDelegate.jc9.setSelected(true);
                }
                break;
            case R.id.jc10:
                if(mViewDelegate.jc10.isSelected()){
                    mViewDelegate.jc10.setSelected(false);
                }else {
                    mViewDelegate.jc10.setSelected(true);
                }
                break;
            // Submitting requires login. Without it LoginActivity opens and this screen stays,
            // with its selections kept.
            case R.id.to_jc:
                if(SharePrefrenUtil.isLogin()){
                    // content is rebuilt from the selected labels in the fixed order jc1 to jc10,
                    // whatever order they were tapped in, each followed by a comma. With jc1
                    // labelled "A" and jc3 labelled "C" selected, it is "A,C,". If nothing is
                    // selected, content goes out empty.
                    mViewDelegate.content="";
                    if(mViewDelegate.jc1.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc1.getText().toString()+",";
                    }
                    if(mViewDelegate.jc2.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc2.getText().toString()+",";
                    }
                    if(mViewDelegate.jc3.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc3.getText().toString()+",";
                    }
                    if(mViewDelegate.jc4.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc4.getText().toString()+",";
                    }
                    if(mViewDelegate.jc5.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc5.getText().toString()+",";
                    }
                    if(mViewDelegate.jc6.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc6.getText().toString()+",";
                    }
                    if(mViewDelegate.jc7.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc7.getText().toString()+",";
                    }
                    if(mViewDelegate.jc8.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc8.getText().toString()+",";
                    }
                    if(mViewDelegate.jc9.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc9.getText().toString()+",";
                    }
                    if(mViewDelegate.jc10.isSelected()){
                        mViewDelegate.content=mViewDelegate.content+mViewDelegate.jc10.getText().toString()+",";
                    }
                    AppContext.getApi()
                            .shopErrata(shopid,mViewDelegate.content,new JsonCallback<BaseEntity>(BaseEntity.class) {
                                @Override
                                public void onSuccess(BaseEntity info, Call call, Response response) {
                                    // Only code 1 counts as success and closes the screen. Any
                                    // other code keeps the screen open with its selections, so
                                    // tapping submit again sends a freshly built content.
                                    if(info.getCode()==1){
                                        ToastUtil.showTextToast("提交成功！感谢您的关注！");
                                        finishAnimationActivity();
                                    }else {
                                        ToastUtil.showTextToast("提交失败！请重试");
                                    }
                                }
                            });
                }else {
                    Intent i=new Intent();
                    // Started without a request code, so nothing here reacts to the login result;
                    // the user taps submit again after coming back.
                    i.setClass(mContext, LoginActivity.class);
                    startActivity(i);
                }
        }
    }
}
