// Small working replacement for XUpdate (not the library's code), written from this project's calls.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

/** Global update settings, and the entry point newBuild(context)...update(). */
public final class XUpdate {

    private static final XUpdate INSTANCE = new XUpdate();

    Application application;
    boolean debug;
    /**
     * False by default here, while XUpdate checks only on Wi-Fi unless isWifiOnly(false) is
     * called.
     */
    boolean wifiOnly;
    boolean get = true;
    boolean autoMode;
    OnUpdateFailureListener failureListener;
    IUpdateHttpService httpService;

    private XUpdate() {
    }

    public static XUpdate get() {
        return INSTANCE;
    }

    /** Logs every update failure when true. */
    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Checks only while on Wi-Fi when true. */
    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    /** GET (true) or POST (false) for the version check. */
    public XUpdate isGet(boolean get) {
        this.get = get;
        return this;
    }

    /** When true a found update is downloaded and installed without a prompt. */
    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public void init(Application application) {
        this.application = application;
        UpdateManager.reset();
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    static void onUpdateError(int code, String message) {
        UpdateError error = new UpdateError(code, message);
        if (INSTANCE.debug) Log.e("XUpdate", code + ": " + message);
        if (INSTANCE.failureListener != null) INSTANCE.failureListener.onFailure(error);
    }
}
