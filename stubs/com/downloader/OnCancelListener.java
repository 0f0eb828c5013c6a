// Small working replacement for PRDownloader (not the library's code), written from this project's calls.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
