// Small working replacement for XUpdate (not the library's code), written from this project's calls.
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

public interface IUpdateProxy {
    /** Downloads updateEntity's apk; the listener is called on the main thread. */
    void startDownload(UpdateEntity updateEntity, OnFileDownloadListener downloadListener);
}
