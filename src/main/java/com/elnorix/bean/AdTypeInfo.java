/*
 * Plain holder of three strings, banner, insert and video, read and written through getters and
 * setters; each field is null until its setter runs.
 */
package com.elnorix.bean;

public class AdTypeInfo {
    private String banner;
    private String insert;
    private String video;

    public String getBanner() {
        return banner;
    }

    public String getInsert() {
        return insert;
    }

    public String getVideo() {
        return video;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setInsert(String insert) {
        this.insert = insert;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
