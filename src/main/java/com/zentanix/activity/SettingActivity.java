/*
 * Lets the signed-in user edit their profile. Name, sign, email and phone are edited in
 * InputActivity and written back into the cached user info. A new avatar is picked, shrunk,
 * uploaded to cloud object storage, and its address is sent to the server. Layout clicks arrive in
 * things(), the photo dialog's buttons in onClick, and every returned result in onActivityResult,
 * which routes request codes 1 to 4 to the text fields and 100 to compressImg and then uploadPic.
 * Each change reads the cached DataBean from SharePrefrenUtil, sets one field and stores the whole
 * object back as JSON, so that cache is the state these paths share.
 */
package com.zentanix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.BitmapUtil;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.common.utils.TLog;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.zentanix.AppContext;
import com.zentanix.R;
import com.zentanix.entitys.DataBean;
import com.zentanix.util.Constants;
import com.zentanix.util.DialogUtil;
import com.zentanix.util.FileUtils;
import com.zentanix.util.SharePrefrenUtil;
import com.zentanix.util.Utils;
import com.zentanix.view.SettingUI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Uses SettingUI as its view delegate, whose views are reached through mViewDelegate; the title
 * bar and the animated start and finish helpers are inherited.
 */
public class SettingActivity extends BaseBackActivity<SettingUI> {
    /**
     * Starts as the picked image path and is replaced by the resized copy's path when saving
     * succeeds; whatever it holds at the end of compressImg is what gets uploaded.
     */
    private String headImagePath;
    /**
     * Turns the edited DataBean back into JSON for SharePrefrenUtil.setUserinfo in every profile
     * and avatar path.
     */
    Gson gson = new Gson();

    /**
     * Closed in onDestroy only when it is non-null.
     */
    private UploadManager uploadManager;

    @Override
    protected Class<SettingUI> getDelegateClass() {
        return SettingUI.class;
    }


    /**
     * 是否显示通用titilebar
     *
     * @return true 显示，false 不显示
     */
    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void bindEventListener() {
        // The title bar's back arrow closes the screen with the same animated finish as the
        // layout's back button in things().
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimationActivity();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Handles clicks from the layout by view id. Each profile row opens InputActivity with the
     * field's current text under "text" plus a row-specific key, and a request code that
     * onActivityResult maps back to the same field: 1 name, 2 sign, 3 email, 4 phone.
     */
    public void things(View view) {
        switch (view.getId()) {
            case R.id.btn_left_back:
                finishAnimationActivity();
                break;
            case R.id.user_logo:
            case R.id.tv_upload:
                // Passes this activity as the dialog's click listener, so the dialog's buttons
                // come back to onClick.
                DialogUtil.showPhotoDialog(this, 1, false, this);
                break;
            case R.id.worl2:
                Intent name = new Intent(this, InputActivity.class);
                // Unlike the other rows, the name row sends the constant "name" under its key
                // rather than the current text.
                name.putExtra("setname", "name");
                name.putExtra("text", mViewDelegate.woset1.getText().toString());
                startAnimationActivityForResult(name, 1);
                break;
            case R.id.worl3:
                Intent sign = new Intent(this, InputActivity.class);
                sign.putExtra("settag", mViewDelegate.woset2.getText().toString());
                sign.putExtra("text", mViewDelegate.woset2.getText().toString());
                startAnimationActivityForResult(sign, 2);
                break;
            case R.id.worl4:
                Intent email = new Intent(this, InputActivity.class);
                email.putExtra("setemail", mViewDelegate.woset3.getText().toString());
                email.putExtra("text", mViewDelegate.woset3.getText().toString());
                startAnimationActivityForResult(email, 3);
                break;
            case R.id.worl5:
                Intent phone = new Intent(this, InputActivity.class);
                phone.putExtra("setphone", mViewDelegate.woset4.getText().toString());
                phone.putExtra("text", mViewDelegate.woset4.getText().toString());
                startAnimationActivityForResult(phone, 4);
                break;
            // Logout sets the login flag to false and empties the cached user info before
            // finishing. onDestroy then sees isLogin() as false and unregisters push, so this
            // order must be kept.
            case R.id.to_out:
                //注销推送
                XGPushManager.registerPush(SettingActivity.this, "*");
                SharePrefrenUtil.setIsLogin(false);
                Utils.showProcessDialog(this, "正在退出");
                SharePrefrenUtil.setUserinfo("");
                finishAnimationActivity();
                break;

        }

    }


    @Override
    public void onClick(View v) {
        // Handles the three buttons of the dialog opened by DialogUtil.showPhotoDialog. Camera and
        // gallery both open ImageGridActivity with request code 100 and then close the dialog
        // through DialogUtil's static mDialog.
        switch (v.getId()) {
            case R.id.mBtn_Camera:
                Intent intents = new Intent(this, ImageGridActivity.class);
                intents.putExtra("TAKE", true); // 是否是直接打开相机
                startAnimationActivityForResult(intents, 100); // 打开图片选择界面
                DialogUtil.mDialog.dismiss();

                break;
            case R.id.mBtn_Photo:
                Intent intent = new Intent(this, ImageGridActivity.class);
                startAnimationActivityForResult(intent, 100); // 打开图片选择界面
                DialogUtil.mDialog.dismiss();
                break;
            case R.id.mBtn_Cancel:
                DialogUtil.mDialog.dismiss();
        }
    }

    //资料编辑与头像选择的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 to 4 each overwrite one field: the row's text view and the matching DataBean
        // property, after which the whole DataBean is stored again. A null intent or empty text
        // returns at once and leaves both unchanged.
        switch (requestCode) {
            case 1:
                // Returning early also skips the image block below, which only acts on request
                // code 100, so no image result is lost.
                if (data == null || data.getStringExtra("text").equals(""))
                    return;
                mViewDelegate.woset1.setText(data.getStringExtra("text"));
                DataBean nameInfo = SharePrefrenUtil.getInfo();
                nameInfo.setName(data.getStringExtra("text"));
                SharePrefrenUtil.setUserinfo(gson.toJson(nameInfo));
                break;
            case 2:
                if (data == null || data.getStringExtra("text").equals(""))
                    return;
                mViewDelegate.woset2.setText(data.getStringExtra("text"));
                DataBean signInfo = SharePrefrenUtil.getInfo();
                signInfo.setSign(data.getStringExtra("text"));
                SharePrefrenUtil.setUserinfo(gson.toJson(signInfo));
                break;
            case 3:
                if (data == null || data.getStringExtra("text").equals(""))
                    return;
                mViewDelegate.woset3.setText(data.getStringExtra("text"));
                DataBean emailInfo = SharePrefrenUtil.getInfo();
                emailInfo.setEmail(data.getStringExtra("text"));
                SharePrefrenUtil.setUserinfo(gson.toJson(emailInfo));
                break;
            case 4:
                if (data == null || data.getStringExtra("text").equals(""))
                    return;
                mViewDelegate.woset4.setText(data.getStringExtra("text"));
                DataBean phoneInfo = SharePrefrenUtil.getInfo();
                phoneInfo.setPhone(data.getStringExtra("text"));
                SharePrefrenUtil.setUserinfo(gson.toJson(phoneInfo));
                break;

        }


        //选择结果回调
        if (resultCode == 1004) {
            // Only the first returned item is used, and only when its path is non-empty. A missing
            // extra or an empty list does nothing.
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (null != images) {
                    if (images.size() > 0) {
                        if (!StringUtils.isEmpty(images.get(0).path)) {
                            compressImg(images.get(0).path);
                        }
                    }
                }
            }
        }
    }


    /**
     * 压缩图片
     */
    private void compressImg(String path) {

        // The field is set first so that, if saving the resized copy throws or returns null, the
        // original file is uploaded instead.
        headImagePath = path;
        // Decoded through BitmapUtil with 200 by 200 as the target size. A null bitmap shows a
        // failure toast and stops before any upload.
        Bitmap bm = BitmapUtil.decodeSampledBitmapFromPath(headImagePath, 200, 200);
        if (bm == null) {
            ToastUtil.showTextToast("上传失败");
            return;
        }
        //调用保存图片到本地
        try {
            // The copy is named after the current time in milliseconds plus ".jpg".
            String tmpPath = FileUtils.saveFile(bm, System.currentTimeMillis() + ".jpg");
            if (tmpPath != null) {
                headImagePath = tmpPath;
            }
            TLog.log("调整后图片在路径:" + headImagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //回收bmp
        bm.recycle();
        //上传头像
        uploadPic(this, headImagePath);

    }


    //uploadPic()图片上传
    public void uploadPic(Activity context, String path) {
        // Builds a fresh service config, credential provider and transfer manager on every call,
        // starts the upload, and handles the outcome in listeners. Any exception during setup
        // dismisses the progress dialog and shows the same failure toast as onFail.
        try {
            Utils.showProcessDialog(context, "上传中...");
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setAppidAndRegion(Constants.SIGN_APP_ID, "ap-shanghai")
                    .setDebuggable(true)//是否开启可视化日志，open为true；反之为false
                    .builder();
            // Short-lived credentials with a 300-second duration, built from the key pair held in
            // Constants.
            QCloudCredentialProvider credentialProvider =
                    new ShortTimeCredentialProvider(Constants.SecretId, Constants.SecretKey, 300);
            CosXmlSimpleService cosXmlService = new CosXmlSimpleService(context, serviceConfig, credentialProvider);
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
            // The object key is the current time in milliseconds plus ".jpg".
            String cosPath = System.currentTimeMillis() + ".jpg";
            String bucket = "xiaorizi-APP_ID";
            COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, path, null);
            cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                @Override
                public void onProgress(long complete, long target) {
                    // Computed as a float percentage: 512 of 2048 bytes gives 25.0, which is
                    // logged as "25%".
                    float progress = 1.0f * complete / target * 100;
                    Log.d("TEST", String.format("progress = %d%%", (int) progress));

                }
            });
            cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(final CosXmlRequest request, CosXmlResult result) {
                    final String url = "http://" + result.accessUrl;

                    Log.d("TEST", "Success: " + result.printResult()
                            + "url" + url);
                    // The progress dialog closes as soon as storage succeeds, before the profile
                    // edit request returns.
                    Utils.dismissProcessDialog();
                    // Only the avatar argument carries a value; the four arguments before it are
                    // passed as empty strings.
                    AppContext.getApi().editeInfo("", "", "", "", url, new JsonCallback<BaseEntity>(BaseEntity.class) {
                        @Override
                        public void onSuccess(BaseEntity result, Call call, Response response) {
                            if (result.getCode() == 1) {//判断修改是否成功
                                if (!url.equals("")) {
                                    // The screen may have been left while the upload ran.
                                    if (!isDestroyed()) mViewDelegate.loadImage(SettingActivity.this, mViewDelegate.user_logo, url);
                                    DataBean userInfo = SharePrefrenUtil.getInfo();
                                    userInfo.setHead_photo(url);
                                    SharePrefrenUtil.setUserinfo(gson.toJson(userInfo));
                                    // The per-user picture entry, keyed by the user id as a
                                    // string, is overwritten only if one is already stored; no new
                                    // entry is created here.
                                    if (!TextUtil.isEmpty(SharePrefrenUtil.getpic("" + userInfo.getUser_id()))) {
                                        SharePrefrenUtil.setPic("" + userInfo.getUser_id(), url);
                                    }
                                }

                            } else {
                                ToastUtil.showTextToast("修改失败");
                            }
                        }
                    });


                }

                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                    // Logs the client exception when there is one, otherwise the service
                    // exception's message.
                    Log.d("TEST", "Failed: " + (exception == null ? serviceException.getMessage() : exception.toString()));
                    Utils.dismissProcessDialog();
                    Utils.showToast("上传失败");

                }
            });
            cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
                @Override
                public void onStateChanged(TransferState state) {
                    Log.d("TEST", "Task state:" + state.name());

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Utils.dismissProcessDialog();
            Utils.showToast("上传失败");
        }
    }


    /**
     * Builds a task for the older image upload service, with the same success handling as
     * uploadPic: dismiss the progress dialog, send result.url to editeInfo, and on code 1 refresh
     * the avatar and the cached user info. The task is returned without being started, so the
     * caller has to submit it.
     */
    public PhotoUploadTask uploadimg(final Activity context, String img) {
        final PhotoUploadTask photoUploadTask = new PhotoUploadTask(img, new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(final FileInfo result) {
                System.out.println("-=-=-" + result.url);
                Utils.dismissProcessDialog();
                AppContext.getApi().editeInfo("", "", "", "", result.url, new JsonCallback<BaseEntity>(BaseEntity.class) {
                    @Override
                    public void onSuccess(BaseEntity editResult, Call call, Response response) {
                        if (editResult.getCode() == 1) {//判断修改是否成功
                            if (!result.url.equals("")) {
                                if (!isDestroyed()) mViewDelegate.loadImage(SettingActivity.this, mViewDelegate.user_logo, result.url);
                                DataBean userInfo = SharePrefrenUtil.getInfo();
                                userInfo.setHead_photo(result.url);
                                SharePrefrenUtil.setUserinfo(gson.toJson(userInfo));
                                if (!TextUtil.isEmpty(SharePrefrenUtil.getpic("" + userInfo.getUser_id()))) {
                                    SharePrefrenUtil.setPic("" + userInfo.getUser_id(), result.url);
                                }
                            }

                        } else {
                            ToastUtil.showTextToast("修改失败");
                        }
                    }
                });
            }

            @Override
            public void onUploadStateChange(ITask.TaskState state) {

            }

            @Override
            public void onUploadProgress(long totalSize, long sendSize) {
            }

            @Override
            public void onUploadFailed(int errorCode, String msg) {
                System.out.println("aaaaaa-=-=-" + msg);
                Utils.dismissProcessDialog();
                // Failure shows the upload service's own message followed by a retry hint.
                Utils.showToast(msg + "，请重试");

            }
        });
        //设置图片空间名
        photoUploadTask.setBucket(Constants.SIGN_BUCKET);
        UUID uuid = UUID.randomUUID();
        // Each upload is named "android/" plus a random UUID, so repeated uploads get distinct
        // file ids.
        photoUploadTask.setFileId("android/" + uuid.toString());


        // The signature is taken as is from Constants and is not generated here.
        photoUploadTask.setAuth(Constants.SIGN_KEY);
        return photoUploadTask;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static dialog reference, so it no longer points at a dialog built for this
        // activity once it is gone.
        DialogUtil.mDialog = null;
        // Closes the logout dialog, which would otherwise outlive this window.
        Utils.dismissProcessDialog();
        // Push is turned off only after a logout, not when the screen is just left.
        if (!SharePrefrenUtil.isLogin()) {
            XGPushManager.unregisterPush(this);
        }
        if (uploadManager != null) {
            uploadManager.close();
        }
    }

}
