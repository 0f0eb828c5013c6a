// Small working replacement for OkGo (com.lzy.okgo; not the library's code), written from this project's callers.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

/** Entry point: builds requests that run on a shared OkHttp client. */
public class OkGo {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
