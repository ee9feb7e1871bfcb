/*
 * Receives only the success flag; HotFixDownloader.downLoad forwards it here.
 */
package com.elnorix;

public interface DownloadResultListener {
    void onDownloadResult(boolean success);
}
