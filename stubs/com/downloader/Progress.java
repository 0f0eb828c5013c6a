// Small working replacement for PRDownloader (not the library's code), written from this project's calls.
package com.downloader;

/** Bytes written so far and the full size (-1 when the server does not say). */
public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
