// Small working replacement for XUpdate (not the library's code), written from this project's calls.
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.util.HashMap;

/**
 * One update run: check (checker + http service), parse, then prompt; the prompter downloads
 * through this object.
 */
public final class UpdateManager implements IUpdateProxy {

    private static final int CHECK_NET_REQUEST = 2000;
    private static final int CHECK_NO_WIFI = 2001;
    private static final int CHECK_UPDATING = 2003;
    private static final int CHECK_NO_NEW_VERSION = 2004;
    private static final int CHECK_PARSE = 2006;
    private static final int DOWNLOAD_FAILED = 4000;
    private static final int INSTALL_FAILED = 5000;

    private static boolean checking;

    private final Context context;
    private final String url;
    private final DefaultUpdateChecker checker;
    private final IUpdateParser parser;
    private final IUpdatePrompter prompter;
    private final PromptEntity promptEntity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UpdateManager(Builder b) {
        context = b.context;
        url = b.url;
        checker = b.checker;
        parser = b.parser;
        prompter = b.prompter;
        promptEntity = b.promptEntity;
    }

    public static final class Builder {
        private final Context context;
        private String url;
        private DefaultUpdateChecker checker = new DefaultUpdateChecker();
        private IUpdateParser parser;
        private IUpdatePrompter prompter;
        private final PromptEntity promptEntity = new PromptEntity();

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder updateChecker(DefaultUpdateChecker checker) {
            this.checker = checker;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public Builder updatePrompter(IUpdatePrompter prompter) {
            this.prompter = prompter;
            return this;
        }

        public Builder supportBackgroundUpdate(boolean support) {
            promptEntity.setSupportBackgroundUpdate(support);
            return this;
        }

        public void update() {
            new UpdateManager(this).update();
        }
    }

    /** At the app's start no check is running (one left from an earlier app under tests would block all). */
    static void reset() {
        checking = false;
    }

    private void update() {
        XUpdate cfg = XUpdate.get();
        if (checking) {
            XUpdate.onUpdateError(CHECK_UPDATING, "正在检查版本更新，请稍候");
            return;
        }
        // Unlike XUpdate, which also reports a missing network connection before checking, this
        // stub only tests for Wi-Fi when wifiOnly is set and otherwise sends the request whatever
        // the connection.
        if (cfg.wifiOnly && !onWifi(cfg.application != null ? cfg.application : context)) {
            XUpdate.onUpdateError(CHECK_NO_WIFI, "当前不是Wi-Fi网络，不检查更新");
            return;
        }
        checking = true;
        checker.checkVersion(cfg.get, url, new HashMap<>(), cfg.httpService, this);
    }

    private static boolean onWifi(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Called by the checker with the http service's answer. */
    public void onCheckSuccess(String json) {
        try {
            if (parser.isAsyncParser()) {
                parser.parseJson(json, this::onParsed);
            } else {
                onParsed(parser.parseJson(json));
            }
        } catch (Throwable t) {
            checking = false;
            XUpdate.onUpdateError(CHECK_PARSE, "版本信息解析失败：" + t);
        }
    }

    /** Called by the checker when the request failed. */
    public void onCheckError(Throwable t) {
        checking = false;
        XUpdate.onUpdateError(CHECK_NET_REQUEST, "检查版本请求失败：" + t.getMessage());
    }

    private void onParsed(UpdateEntity entity) {
        checking = false;
        // This stub has no ignored-version check, so an update the user chose to ignore in XUpdate
        // would still be prompted or downloaded here.
        if (entity == null || !entity.isHasUpdate()) {
            XUpdate.onUpdateError(CHECK_NO_NEW_VERSION, "已经是最新版本");
        } else if (XUpdate.get().autoMode) {
            startDownload(entity, null);
        } else {
            prompter.showPrompt(entity, this, promptEntity);
        }
    }

    @Override
    public void startDownload(UpdateEntity entity, final OnFileDownloadListener listener) {
        String downloadUrl = entity.getDownloadUrl();
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "xupdate");
        dir.mkdirs();
        String name = downloadUrl == null ? null : Uri.parse(downloadUrl).getLastPathSegment();
        if (TextUtils.isEmpty(name)) name = "update.apk";
        XUpdate.get().httpService.download(downloadUrl, dir.getPath(), name, new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                onMain(() -> {
                    if (listener != null) listener.onStart();
                });
            }

            @Override
            public void onProgress(float progress, long total) {
                onMain(() -> {
                    if (listener != null) listener.onProgress(progress, total);
                });
            }

            @Override
            public void onSuccess(File file) {
                onMain(() -> {
                    if (listener == null || listener.onCompleted(file)) install(file);
                });
            }

            @Override
            public void onError(Throwable throwable) {
                onMain(() -> {
                    if (listener != null) listener.onError(throwable);
                    XUpdate.onUpdateError(DOWNLOAD_FAILED, "新版本下载失败：" + throwable);
                });
            }
        });
    }

    private void install(File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            XUpdate.onUpdateError(INSTALL_FAILED, "安装失败：" + e);
        }
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mainHandler.post(r);
    }
}
