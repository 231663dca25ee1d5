/*
 * DownloadTask calls one result method per run, after any number of onProgress calls, on the main
 * thread.
 */
package com.galmera.tv.yd.resume;

/**
 * DownloadTask 的结果
 */
public interface DownloadListener {

    void onProgress(int progress);

    /** 下载完成 */
    void onSuccess();

    /** 文件此前已经下载完整 */
    void onDownloaded();

    /** 没有网络 */
    void onNetWork();

    void onFailed();

    void onPaused();

    void onCanceled();
}
