// Stands in for the com.wman.sheep framework (the network client).
package com.wman.sheep.okhttputils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.wman.sheep.okhttputils.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OkHttp client for the app. Its cookies (the server's session among them) are kept in
 * SharedPreferences, so they outlive the process. Requests run off the main thread; their
 * callbacks are told on the main thread.
 */
public class OkHttpUtils {
    private static OkHttpClient client;

    /** Called once from Application.onCreate. */
    public static synchronized void init(Context app) {
        client = build(app.getSharedPreferences("sheep_cookies", Context.MODE_PRIVATE));
    }

    /** The app's client; one without stored cookies when init has not run. */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = build(null);
        }
        return client;
    }

    private static OkHttpClient build(SharedPreferences prefs) {
        return new OkHttpClient.Builder().cookieJar(new PrefsCookieJar(prefs)).build();
    }

    /** GET with the params in the query string. */
    public static void get(String url, Map<String, String> params, AbsCallback callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        execute(new Request.Builder().url(builder.build()).build(), callback);
    }

    /** POST with the params as a form body. */
    public static void post(String url, Map<String, String> params, AbsCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        execute(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    @SuppressWarnings("unchecked")
    private static void execute(Request request, final AbsCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onBefore();
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore();
                }
            });
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(main, callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " from " + call.request().url());
                    }
                    final Object result = callback.convertSuccess(response);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, call, response);
                            callback.onAfter(result, null);
                        }
                    });
                } catch (Exception e) {
                    fail(main, callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void fail(Handler main, final AbsCallback callback, final Call call, final Response response,
                             final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }

    /**
     * Cookies by host, written through to SharedPreferences (one entry per host, one cookie a
     * line) when there are preferences to keep them in.
     */
    private static class PrefsCookieJar implements CookieJar {
        private final SharedPreferences prefs;
        private final Map<String, Map<String, Cookie>> hosts = new HashMap<>();

        PrefsCookieJar(SharedPreferences prefs) {
            this.prefs = prefs;
            if (prefs == null) {
                return;
            }
            for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
                HttpUrl url = new HttpUrl.Builder().scheme("http").host(e.getKey()).build();
                Map<String, Cookie> cookies = new LinkedHashMap<>();
                for (String line : String.valueOf(e.getValue()).split("\n")) {
                    Cookie cookie = Cookie.parse(url, line);
                    if (cookie != null) {
                        cookies.put(cookie.name(), cookie);
                    }
                }
                hosts.put(e.getKey(), cookies);
            }
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            Map<String, Cookie> stored = hosts.get(url.host());
            if (stored == null) {
                stored = new LinkedHashMap<>();
                hosts.put(url.host(), stored);
            }
            for (Cookie cookie : cookies) {
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    stored.remove(cookie.name());
                } else {
                    stored.put(cookie.name(), cookie);
                }
            }
            if (prefs != null) {
                StringBuilder lines = new StringBuilder();
                for (Cookie cookie : stored.values()) {
                    lines.append(cookie).append('\n');
                }
                prefs.edit().putString(url.host(), lines.toString()).apply();
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            Map<String, Cookie> stored = hosts.get(url.host());
            if (stored != null) {
                for (Cookie cookie : stored.values()) {
                    if (cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }
    }
}
