/*
 * Mutable holder of the three login fields that LoginTask form-encodes. Any getter may return
 * null, and LoginTask sends that as an empty value.
 */
package com.talnolin.cloud.vsmandroidsdk;

/**
 * @description: 登陆用户信息
 */
public class VSNUserInfo {

    private String username;
    private String password;
    private String identification;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }
}
