// Small working replacement for PRDownloader (not the library's code), written from this project's calls.
package com.downloader;

/** Why a download failed: the network or HTTP exception that stopped it. */
public class Error {
    private final Exception connectionException;

    Error(Exception connectionException) {
        this.connectionException = connectionException;
    }

    /**
     * HTTP failures also arrive as this exception here, not as server errors.
     */
    public Exception getConnectionException() {
        return connectionException;
    }
}
