// Stands in for the cloud storage SDK's COSXMLUploadTask. The upload really happens: the file is
// POSTed as multipart part "file" (named cosPath) to AppConfig.getApiBaseUrl() + "/upload", which
// keeps it and answers {"code":1,"url":"host:port/files/NAME"}; that url becomes accessUrl. It
// starts once the caller's current main-thread work is done, so the listeners set after upload()
// are there; progress, states after the start and the result arrive on the upload thread.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.zentanix.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Offers only the three listener setters, with none of the SDK task's pause, resume or cancel.
 */
public class COSXMLUploadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final CosXmlRequest request = new CosXmlRequest();
    private volatile CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;
    private volatile TransferStateListener stateListener;

    COSXMLUploadTask(final String cosPath, final String srcPath) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                start(cosPath, new File(srcPath));
            }
        });
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    private void start(String cosPath, final File file) {
        state(TransferState.IN_PROGRESS);
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length(), done = 0, n;
                try (Source source = Okio.source(file)) {
                    while ((n = source.read(sink.buffer(), 8192)) != -1) {
                        sink.flush();
                        done += n;
                        CosXmlProgressListener listener = progressListener;
                        if (listener != null) {
                            listener.onProgress(done, total);
                        }
                    }
                }
            }
        };
        // The file goes to the app's own backend at AppConfig.getApiBaseUrl() + "/upload" as the
        // multipart part "file", not to a COS bucket as in the SDK. The bucket, region and
        // credentials given to the service and the manager play no part here.
        Request upload = new Request.Builder().url(AppConfig.getApiBaseUrl() + "/upload")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", cosPath, body).build()).build();
        CLIENT.newCall(upload).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(new CosXmlClientException(e.toString()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                try {
                    JSONObject answer = new JSONObject(text);
                    if (answer.optInt("code") == 1) {
                        CosXmlResult result = new CosXmlResult();
                        result.accessUrl = answer.getString("url");
                        state(TransferState.COMPLETED);
                        CosXmlResultListener listener = resultListener;
                        if (listener != null) {
                            listener.onSuccess(request, result);
                        }
                        return;
                    }
                } catch (JSONException ignored) {
                }
                fail(null, new CosXmlServiceException("upload refused (HTTP " + response.code() + "): " + text));
            }
        });
    }

    private void fail(CosXmlClientException clientException, CosXmlServiceException serviceException) {
        state(TransferState.FAILED);
        CosXmlResultListener listener = resultListener;
        if (listener != null) {
            listener.onFail(request, clientException, serviceException);
        }
    }

    private void state(TransferState state) {
        TransferStateListener listener = stateListener;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
