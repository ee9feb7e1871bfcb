package com.elnorix;

public interface DownloadListener2 {
    void onProgress(int p);
    void onDownloadResult(boolean success);
}
