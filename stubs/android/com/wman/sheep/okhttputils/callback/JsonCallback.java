// Stands in for the com.wman.sheep framework (callback that reads a JSON answer into a class).
package com.wman.sheep.okhttputils.callback;

import com.google.gson.Gson;

import okhttp3.Response;

/**
 * Reads the answer's JSON body into an instance of the class given, with Gson.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> clazz;

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        return GSON.fromJson(response.body().string(), clazz);
    }
}
