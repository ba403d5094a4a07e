// Stands in for the com.wman.sheep framework (callback that hands on the answer's text).
package com.wman.sheep.okhttputils.callback;

import okhttp3.Response;

/**
 * Hands on the answer's body as text.
 */
public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}
