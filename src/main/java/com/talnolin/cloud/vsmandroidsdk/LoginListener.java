/*
 * Callback handed to LoginTask by VSNClient.login, receiving status and user info.
 */
package com.talnolin.cloud.vsmandroidsdk;

/**
 * @description: 登陆监听器
 */
public interface LoginListener {


    void loginStatus(final int status, final VSNUserInfo vsnUserInfo);
}
