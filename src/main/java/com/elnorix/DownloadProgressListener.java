/*
 * Receives download progress values and the final success or failure flag.
 */
package com.elnorix;

public interface DownloadProgressListener {
    void onProgress(int p);
    void onDownloadResult(boolean success);
}
