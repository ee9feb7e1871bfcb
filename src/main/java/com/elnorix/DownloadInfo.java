/*
 * Plain holder pairing a download URL with its MD5 string; both stay null until set.
 */
package com.elnorix;

public class DownloadInfo {
    private String url;
    private String md5;

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
