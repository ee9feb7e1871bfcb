/*
 * Holds what a login hands back through LoginCallback.onLoginSuccess: uid, token and an extra
 * string, each null until set.
 */
package com.elnorix.login;

public class LoginResult {
    private String ext;
    private String token;
    private String uid;

    public String getExt() {
        return ext;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
