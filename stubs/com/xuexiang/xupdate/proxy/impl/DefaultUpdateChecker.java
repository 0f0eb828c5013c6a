// Small working replacement for XUpdate (not the library's code), written from this project's calls.
package com.xuexiang.xupdate.proxy.impl;

import com.xuexiang.xupdate.UpdateManager;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.Map;

/** Asks the http service for the version answer; subclasses hook in before and after the request. */
public class DefaultUpdateChecker {

    public void onBeforeCheck() {
    }

    public void onAfterCheck() {
    }

    public void checkVersion(boolean isGet, String url, Map<String, Object> params,
                             IUpdateHttpService httpService, final UpdateManager manager) {
        onBeforeCheck();
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                onAfterCheck();
                manager.onCheckSuccess(result);
            }

            @Override
            public void onError(Throwable throwable) {
                onAfterCheck();
                manager.onCheckError(throwable);
            }
        };
        if (isGet) {
            httpService.asyncGet(url, params, callback);
        } else {
            httpService.asyncPost(url, params, callback);
        }
    }
}
