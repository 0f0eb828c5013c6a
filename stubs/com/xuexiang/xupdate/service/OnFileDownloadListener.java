// Small working replacement for XUpdate (not the library's code), written from this project's calls.
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    /** progress is a fraction from 0 to 1; total is the size in bytes. */
    void onProgress(float progress, long total);

    /** Returns true to have the downloaded apk installed for you, false if you install it yourself. */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
