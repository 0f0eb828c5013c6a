// Small working replacement for PRDownloader (not the library's code), written from this project's calls.
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

/** Downloads files over HTTP on a small thread pool; listeners are called on the main thread. */
public final class PRDownloader {

    static ExecutorService executor;
    static Handler mainHandler;
    static OkHttpClient client;
    static final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();
    static final AtomicInteger ids = new AtomicInteger();

    private PRDownloader() {
    }

    public static void initialize(Context context) {
        if (executor != null) return;
        executor = Executors.newFixedThreadPool(3, r -> {
            Thread t = new Thread(r, "PRDownloader");
            t.setDaemon(true);
            return t;
        });
        mainHandler = new Handler(Looper.getMainLooper());
        client = new OkHttpClient();
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Cancels every queued or running download with this tag. */
    public static void cancel(Object tag) {
        for (DownloadRequest r : running.values()) {
            if (tag != null && tag.equals(r.tag)) r.cancel();
        }
    }

    public static void cancelAll() {
        for (DownloadRequest r : running.values()) r.cancel();
    }
}
