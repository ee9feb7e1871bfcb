package com.elnorix;

public interface DownloadListener3 {
    void onDownloadResult(boolean success);
}
