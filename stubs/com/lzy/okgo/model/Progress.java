// Small working replacement for OkGo (com.lzy.okgo; not the library's code), written from this project's callers.
package com.lzy.okgo.model;

/** Download state: bytes so far, total bytes (-1 if unknown) and the fraction done (0..1). */
public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;
}
