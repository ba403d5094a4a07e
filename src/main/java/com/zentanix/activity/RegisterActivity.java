/*
 * Runs the sign-up screen: it checks the phone, verification code, nickname, password and avatar,
 * then asks the server to confirm the code and register. Taps go to things(), and the UI handler
 * messages drive both the 60-second resend countdown and the register call. Picking an avatar goes
 * through a storage-permission check, a photo dialog, the image picker and onActivityResult, then
 * shrinks the image and uploads it to cloud storage. The returned URL is stored in picurl, and
 * registration refuses to start until picurl is filled. The fields hold form values between the
 * tap and the later register call.
 */
package com.zentanix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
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
import com.umeng.analytics.MobclickAgent;
import com.wman.sheep.common.utils.BitmapUtil;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.common.utils.TLog;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.zentanix.AppContext;
import com.zentanix.R;
import com.zentanix.entitys.RegisterGetCodeResponse;
import com.zentanix.entitys.RegisterResponse;
import com.zentanix.util.Constants;
import com.zentanix.util.DialogUtil;
import com.zentanix.util.FileUtils;
import com.zentanix.util.PermissionHelper;
import com.zentanix.util.RegularUtils;
import com.zentanix.util.Utils;
import com.zentanix.view.RegisterUI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseBackActivity<RegisterUI> implements PermissionHelper.PermissionHelperListener {

    /**
     * Phone number read from the form; set again on each code request and register tap, and read
     * later by the register request in handleUiMessage.
     */
    private String param_phone;
    private String uname;
    private String pwd;
    private String yzm;

    /**
     * Closed in onDestroy when not null; nothing shown here assigns it, so that close is skipped
     * unless it is set elsewhere.
     */
    private UploadManager uploadManager;
    /**
     * Avatar URL from a finished upload; it stays empty until an upload succeeds, and the register
     * button checks it to demand an avatar.
     */
    String picurl = "";

    @Override
    protected Class<RegisterUI> getDelegateClass() {
        return RegisterUI.class;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("注册");
        // The back button hides the soft keyboard before finishing, so the keyboard is not left
        // over the previous screen.
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                // getCurrentFocus returns null when no view has focus, and then there is no window
                // token to hide the keyboard from.
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finishAnimationActivity();
            }
        });
    }

    /**
     * Click handler shared by the code button, the register button and the avatar view, chosen by
     * view id.
     */
    public void things(View view) {
        switch (view.getId()) {
            case R.id.nyzm:        // 获取验证码
                param_phone = mViewDelegate.user_phone.getText().toString();
                if (!RegularUtils.checkPhone(param_phone)) {      //如果用户没有输入正确的手机号
                    ToastUtil.showTextToast("请正确输入您的联系电话");
                    return;
                }
                // The label only matches while no countdown is running, so taps during the
                // countdown send no second request.
                if (mViewDelegate.nyzm.getText().toString().equals("获取验证码")) {
                    AppContext.getApi().getCode(param_phone, new JsonCallback<RegisterGetCodeResponse>(RegisterGetCodeResponse.class) {
                        @Override
                        public void onSuccess(RegisterGetCodeResponse registerGetCodeResponse, Call call, Response response) {
                            if (registerGetCodeResponse.getCode() == 1) {      //获取验证码成功
                                ToastUtil.showTextToast("验证码即将发送到您的手机");
                                // Starts the countdown at 60; the handler lowers the number once a
                                // second until 0 resets the button. Starting at 61 would clash
                                // with the register message.
                                sendEmptyUiMessage(60);        //开始倒计时
                                mViewDelegate.setYzmFocus();
                                mViewDelegate.nyzm.setEnabled(false);  //设置按钮不可用
                            } else {
                                ToastUtil.showTextToast("验证码申请失败");
                            }
                        }
                    });
                }
                break;
            case R.id.regg:
                // Fields are checked in order, and the first bad one shows its own toast and stops
                // the tap.
                param_phone = mViewDelegate.user_phone.getText().toString();
                if (!RegularUtils.checkPhone(param_phone)) {
                    ToastUtil.showTextToast("请正确输入您的联系电话");
                    return;
                }
                yzm = mViewDelegate.user_yzm.getText().toString();
                if (yzm.equals("")) {
                    ToastUtil.showTextToast("请正确输入您的验证码");
                    return;
                }
                uname = mViewDelegate.user_name.getText().toString();
                if (uname.equals("")) {
                    ToastUtil.showTextToast("请正确输入您的昵称");
                    return;
                }
                pwd = mViewDelegate.user_pwd.getText().toString();
                if (pwd.equals("")) {
                    ToastUtil.showTextToast("请正确设置您的密码");
                    return;
                }
                // picurl is only filled by a finished upload, so this also blocks registering
                // while an upload is still running.
                if ("".equals(picurl)) {
                    ToastUtil.showTextToast("请选择头像");
                    return;
                }
                // The server checks the code first; only on code 1 does message 61 post the
                // registration, which reads the fields just saved.
                AppContext.getApi().checkCode(mViewDelegate.user_yzm.getText().toString(), param_phone, new JsonCallback<RegisterGetCodeResponse>(RegisterGetCodeResponse.class) {
                    @Override
                    public void onSuccess(RegisterGetCodeResponse registerGetCodeResponse, Call call, Response response) {
                        if (registerGetCodeResponse.getCode() == 1) {      //验证码正确
                            sendEmptyUiMessage(61);        //注册
                        } else {
                            ToastUtil.showTextToast("验证码错误");
                        }
                    }
                });
                break;
            case R.id.headpic:
                // Request code 0 is passed to the helper; on success getPermissionSuccess opens
                // the photo source dialog.
                PermissionHelper mHelper = new PermissionHelper();
                mHelper.checkPermission(this, PermissionHelper.STORAGE, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Messages 0 and 61 have fixed meanings; every other value is a countdown tick.
        switch (msg.what) {
            case 0:         // 重新设置获取验证码按钮
                // End of the countdown: the original label returns, which also lets the label
                // check in things() pass again.
                mViewDelegate.nyzm.setText("获取验证码");
                mViewDelegate.nyzm.setEnabled(true);  //设置按钮可用
                break;
            case 61:
                // Uses the fields stored at tap time, not the current text boxes, so edits after
                // the tap are not sent.
                AppContext.getApi().register(uname, param_phone, pwd,picurl, new JsonCallback<RegisterResponse>(RegisterResponse.class) {
                    @Override
                    public void onSuccess(RegisterResponse registerResponse, Call call, Response response) {
                        // On success an analytics event is logged with the name and phone from the
                        // response, then the screen closes.
                        if (registerResponse.code == 1) {      //注册成功
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("name", registerResponse.getData().name);
                            map.put("phone", registerResponse.getData().phone);
                            MobclickAgent.onEvent(RegisterActivity.this, "registsuc", map);
                            ToastUtil.showTextToast("注册成功");
                            finishAnimationActivity();
                        } else {
                            ToastUtil.showTextToast(registerResponse.getMsg());
                        }
                    }
                });
                break;
            default:
                if (msg.what != -1) {
                    // Example: a tick of 60 shows "再次发送60" and queues 59 a second later; the tick
                    // for 1 queues 0, which case 0 handles.
                    mViewDelegate.nyzm.setText("再次发送" + msg.what);
                }
                // Decrements the message's own what value and posts the new value with a
                // one-second delay.
                getUiHandler().sendEmptyMessageDelayed(--msg.what, 1000);
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is enough for the single storage permission
        // requested here.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //同意了授权
            getPermissionSuccess(requestCode);
        } else {
            getPermissionFail(requestCode);
            //不同意授权
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtn_Camera:
                Intent intents = new Intent(this, ImageGridActivity.class);
                // The "TAKE" extra makes the picker take a camera shot rather than show the
                // gallery.
                intents.putExtra("TAKE", true);
                startAnimationActivityForResult(intents, 100);
                // The dialog is reached through a static field on DialogUtil, so it is dismissed
                // only after the picker has been started.
                DialogUtil.mDialog.dismiss();
                break;
            case R.id.mBtn_Photo:
                Intent intent = new Intent(this, ImageGridActivity.class);
                startAnimationActivityForResult(intent, 100);
                DialogUtil.mDialog.dismiss();
                break;
            case R.id.mBtn_Cancel:
                DialogUtil.mDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void getPermissionSuccess(int requestCode) {
        //有权限访问文件
        DialogUtil.showPhotoDialog(this, 1, false, this);
    }

    @Override
    public void getPermissionFail(int requestCode) {
        //没有权限访问文件
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004: 图片选择器返回选中结果
        if (resultCode == 1004 && data != null && requestCode == 100) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images != null && images.size() > 0) {
                // Only the first selected image is used; an empty path skips the upload.
                if (!StringUtils.isEmpty(images.get(0).path)) {
                    compressImg(images.get(0).path);
                }
            }
        }
    }

    private void compressImg(String path) {
        String headImagePath = path;

        // Decodes a downsampled bitmap for a 200 by 200 target to keep the upload small; a null
        // bitmap means the file could not be decoded.
        Bitmap bm = BitmapUtil.decodeSampledBitmapFromPath(headImagePath, 200, 200);
        if (bm == null) {
            ToastUtil.showTextToast("上传失败");
            return;
        }
        try {
            // Saves the shrunk bitmap under a timestamp name; if saving returns null or throws,
            // the original full-size path is uploaded instead.
            String tmpPath = FileUtils.saveFile(bm, System.currentTimeMillis() + ".jpg");
            if (tmpPath != null) {
                headImagePath = tmpPath;
            }
            TLog.log("调整后图片在路径:" + headImagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bitmap is no longer needed once written, so its pixel memory is freed before the
        // upload starts.
        bm.recycle();

        uploadPic(this, headImagePath);
    }

    /**
     * Builds a new storage client for each upload, starts the transfer, and attaches listeners;
     * the progress dialog stays up until success or failure closes it.
     */
    public void uploadPic(final Activity context, String path) {
        try {
            Utils.showProcessDialog(context, "上传中...");
            String region = "ap-shanghai";
            String appId = Constants.SIGN_APP_ID;
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setAppidAndRegion(appId, region)
                    .setDebuggable(true)
                    .builder();
            // Lifetime in seconds of the short-term signing credentials made from the stored key
            // pair.
            long endTime = 300; // sec
            String secretId = Constants.SecretId;
            String secretKey = Constants.SecretKey;
            QCloudCredentialProvider credentialProvider =
                    new ShortTimeCredentialProvider(secretId, secretKey, endTime);
            CosXmlSimpleService cosXmlService = new CosXmlSimpleService(context, serviceConfig, credentialProvider);
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
            String bucket = "YOUR_BUCKET_NAME";
            // The object key is the current time in milliseconds plus .jpg, at the bucket root, so
            // two uploads in the same millisecond would share a key.
            String cosPath = System.currentTimeMillis() + ".jpg";

            // 上传 object，这里 object 没有目录
            COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, path, null);

            cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                @Override
                public void onProgress(long complete, long target) {
                    // Example: 512 of 2048 bytes gives 0.25 times 100 = 25, logged as "progress =
                    // 25%".
                    float progress = 1.0f * complete / target * 100;
                    Log.d("TEST", String.format("progress = %d%%", (int) progress));
                }
            });

            // 设置返回结果回调
            cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {

                    // The access URL is turned into a full http URL, which is the value later sent
                    // with the registration.
                    final String url = "http://" + result.accessUrl;
                    Log.d("TEST", "Success: " + result.printResult() + "url" + url);

                    // The result listener may run off the main thread, so picurl and the views are
                    // updated on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            picurl = url;
                            // The screen may have been left while the upload ran.
                            if (!isDestroyed()) mViewDelegate.loadImage(RegisterActivity.this, mViewDelegate.headpic, url);
                            // Hides the hint text over the avatar once an image has been loaded.
                            mViewDelegate.headpictxt.setVisibility(View.GONE);
                            Utils.dismissProcessDialog();
                        }
                    });
                }

                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                    StringBuilder errorMsg = new StringBuilder();
                    // A client-side exception is reported first; otherwise the service exception's
                    // message is used.
                    if (exception != null) {
                        errorMsg.append(exception.toString());
                    } else {
                        errorMsg.append(serviceException.getMessage());
                    }
                    Log.d("TEST", "Failed: " + errorMsg.toString());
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
     * 上传图片到腾讯云
     *
     * @param context
     * @param img
     * @return
     */
    public PhotoUploadTask uploadimg(final Activity context, final String img) {
        // Only builds and configures the task; nothing in this method starts it, and it is
        // returned to the caller.
        final PhotoUploadTask imageTask = new PhotoUploadTask(img, new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(final FileInfo result) {
                System.out.println("-=-=-" + result.url);
                Utils.dismissProcessDialog();
                // An empty URL is ignored, which leaves picurl and the avatar unchanged even
                // though the dialog has closed.
                if (!TextUtil.isEmpty(result.url)) {
                    picurl = result.url;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The URL is read from picurl, which was set on the callback thread
                            // just before this is posted.
                            if (!isDestroyed()) mViewDelegate.loadImage(RegisterActivity.this, mViewDelegate.headpic, picurl);
                            mViewDelegate.headpictxt.setVisibility(View.GONE);
                        }
                    });

                }
            }

            @Override
            public void onUploadStateChange(ITask.TaskState state) {

            }

            @Override
            public void onUploadProgress(long totalSize, long sendSize) {
            }

            @Override
            public void onUploadFailed(final int errorCode, final String errorMsg) {
                System.out.println("aaaaaa-=-=-" + errorMsg);
                Utils.dismissProcessDialog();
                Utils.showToast(errorMsg + "，请重试");
            }
        });

        imageTask.setBucket(Constants.SIGN_BUCKET);
        UUID uuid = UUID.randomUUID();
        // A random UUID under the android/ prefix gives each upload its own file id.
        imageTask.setFileId("android/" + uuid.toString());
        imageTask.setAuth(Constants.SIGN_KEY);
        return imageTask;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static dialog reference so it no longer keeps this destroyed activity in
        // memory.
        DialogUtil.mDialog = null;
        if (uploadManager != null) {
            uploadManager.close();
        }
    }
}
