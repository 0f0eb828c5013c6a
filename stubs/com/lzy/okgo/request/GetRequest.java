// Small working replacement for OkGo (com.lzy.okgo; not the library's code), written from this project's callers.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/** An HTTP GET. */
public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url, "GET");
    }
}
