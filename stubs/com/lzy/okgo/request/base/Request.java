// Small working replacement for OkGo (com.lzy.okgo; not the library's code), written from this project's callers.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

/** A request run asynchronously by execute(); the callback is called on the main thread. */
public abstract class Request<T, R extends Request> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private final String method;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public void execute(final Callback<T> callback) {
        MAIN.post(() -> callback.onStart(this));
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).method(method, null).build();
        OkGo.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onError(Response.<T>error(e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try (okhttp3.Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " for " + url);
                    }
                    result = Response.success(callback.convertResponse(r));
                } catch (Throwable t) {
                    result = Response.error(t);
                }
                final Response<T> done = result;
                // Only onSuccess or onError is called here; OkGo also calls onFinish after either
                // one, and this stub's Callback has no onFinish.
                MAIN.post(() -> {
                    if (done.isSuccessful()) {
                        callback.onSuccess(done);
                    } else {
                        callback.onError(done);
                    }
                });
            }
        });
    }
}
