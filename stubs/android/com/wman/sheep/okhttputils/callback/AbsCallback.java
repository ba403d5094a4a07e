// Stands in for the com.wman.sheep framework (base of the network callbacks).
package com.wman.sheep.okhttputils.callback;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What OkHttpUtils reports a request to. onBefore runs on the main thread before the request;
 * convertSuccess turns the response into T off the main thread; then on the main thread either
 * onSuccess or onError, and after either one onAfter.
 */
public abstract class AbsCallback<T> {

    public void onBefore() {
    }

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no answer came (no connection, timeout). */
    public void onError(Call call, Response response, Exception e) {
        Log.w("OkHttpUtils", "request failed: " + call.request().url(), e);
    }

    /** t is null after a failure, e is null after a success. */
    public void onAfter(T t, Exception e) {
    }
}
