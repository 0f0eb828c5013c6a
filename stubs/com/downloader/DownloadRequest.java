// Small working replacement for PRDownloader (not the library's code), written from this project's calls.
package com.downloader;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download to dirPath/fileName. It is written to a temporary file of its own and renamed when
 * complete, so a cancelled request never touches a newer download of the same file.
 */
public class DownloadRequest {
    final String url;
    final String dirPath;
    final String fileName;
    final Object tag;
    final int connectTimeout;
    final int readTimeout;
    private int id;
    private volatile boolean cancelled;
    private volatile Call call;
    private Future<?> future;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener; // kept only: the project never pauses a download
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(DownloadRequestBuilder b) {
        url = b.url;
        dirPath = b.dirPath;
        fileName = b.fileName;
        tag = b.tag;
        connectTimeout = b.connectTimeout;
        readTimeout = b.readTimeout;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener l) {
        onStartOrResumeListener = l;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener l) {
        onPauseListener = l;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener l) {
        onCancelListener = l;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener l) {
        onProgressListener = l;
        return this;
    }

    /** Queues the download and returns its id. */
    public int start(OnDownloadListener l) {
        onDownloadListener = l;
        // Each start takes the next number from a shared counter, so starting the same file again
        // gives a new id; the library derives the id from url, dirPath and fileName.
        id = PRDownloader.ids.incrementAndGet();
        PRDownloader.running.put(id, this);
        future = PRDownloader.executor.submit(this::run);
        return id;
    }

    void cancel() {
        if (cancelled) return;
        cancelled = true;
        PRDownloader.running.remove(id);
        Call c = call;
        if (c != null) c.cancel();
        if (future != null) future.cancel(false);
        post(() -> {
            if (onCancelListener != null) onCancelListener.onCancel();
        });
    }

    private void run() {
        File dir = new File(dirPath);
        // The file is always written from its first byte, with no resume; the library keeps one
        // temporary file per target and can continue it after a pause.
        File temp = new File(dir, fileName + "." + id + ".part");
        try {
            if (cancelled) return;
            post(() -> {
                if (!cancelled && onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
            });
            // Another download may create the same folder at the same moment.
            if (!dir.mkdirs() && !dir.isDirectory()) throw new IOException("cannot create " + dir);
            OkHttpClient client = PRDownloader.client.newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .build();
            call = client.newCall(new Request.Builder().url(url).build());
            if (cancelled) return;
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                long total = body.contentLength();
                long done = 0;
                long lastPost = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buf = new byte[16384];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (cancelled) return;
                        out.write(buf, 0, n);
                        done += n;
                        long now = SystemClock.uptimeMillis();
                        if (now - lastPost >= 100) {
                            lastPost = now;
                            progress(done, total);
                        }
                    }
                }
                progress(done, total);
            }
            if (cancelled) return;
            File target = new File(dir, fileName);
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            // it stays cancellable until its listener is told, on the main thread
            post(() -> {
                PRDownloader.running.remove(id);
                if (!cancelled && onDownloadListener != null) onDownloadListener.onDownloadComplete();
            });
        } catch (Exception e) {
            if (cancelled) return;
            post(() -> {
                PRDownloader.running.remove(id);
                if (!cancelled && onDownloadListener != null) onDownloadListener.onError(new Error(e));
            });
        } finally {
            temp.delete();
        }
    }

    private void progress(long done, long total) {
        final Progress p = new Progress(done, total);
        post(() -> {
            if (!cancelled && onProgressListener != null) onProgressListener.onProgress(p);
        });
    }

    private static void post(Runnable r) {
        PRDownloader.mainHandler.post(r);
    }
}
