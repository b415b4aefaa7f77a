/*
 * Outcome callback for a DownLoadUtils download: success passes a path as an Object, and failure
 * passes the thrown exception.
 */
package com.quavatra.diary.other;

public interface OnImgDownloadListener {

    void onDownloadSuccess(DownLoadUtils download, Object path);

    void onDownloadFailed(DownLoadUtils download, Exception e);
}
