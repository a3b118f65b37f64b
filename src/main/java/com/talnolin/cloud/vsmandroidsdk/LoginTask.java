/*
 * Posts the user's username, password and identification as a UTF-8 form to the given URL and
 * hands one int outcome, with the same VSNUserInfo, to the LoginListener through VSNHandler's
 * instance. The outcome is the HTTP status of the reply, MSG_URL_ERR when the URL cannot be used,
 * or MSG_CONN_ERR for any other I/O failure.
 */
package com.talnolin.cloud.vsmandroidsdk;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * @description: 登陆任务, posts the user's fields as a form and reports the HTTP status, or
 * MSG_URL_ERR / MSG_CONN_ERR, on the main thread.
 */
public class LoginTask implements Runnable {

    /**
     * Milliseconds for both the connect and the read timeout, so each wait ends after 10 seconds.
     */
    private static final int TIMEOUT = 10000;

    private final String mUrl;
    private final VSNUserInfo mUserInfo;
    private final LoginListener mListener;

    public LoginTask(String url, VSNUserInfo userInfo, LoginListener listener) {
        mUrl = url;
        mUserInfo = userInfo;
        mListener = listener;
    }

    @Override
    public void run() {
        int status;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // encode turns a null field into an empty value, so a user with no identification
            // sends "identification=" rather than "identification=null".
            String form = "username=" + encode(mUserInfo.getUsername())
                    + "&password=" + encode(mUserInfo.getPassword())
                    + "&identification=" + encode(mUserInfo.getIdentification());
            // The stream is closed before getResponseCode, so the whole body has been handed over
            // before the reply is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            // A 4xx or 5xx status is returned here rather than thrown, so the listener sees it as
            // an ordinary status.
            status = connection.getResponseCode();
            connection.disconnect();
        } catch (MalformedURLException | IllegalArgumentException e) {
            status = VSNHandler.MSG_URL_ERR;
        } catch (IOException e) {
            status = VSNHandler.MSG_CONN_ERR;
        }
        // status is assigned in several branches, so the lambda captures this final copy instead.
        final int result = status;
        VSNHandler.getInstance().post(() -> mListener.loginStatus(result, mUserInfo));
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
