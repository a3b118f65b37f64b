/*
 * Server paths for the first API version; its login path lacks the /mobile segment that the other
 * paths share.
 */
package com.talnolin.cloud.vsm_android;

public class InterfaceV1 {
    public static final String URL_LOGIN = "/vsm/login";

    public static final String URL_PASS = "/vsm/mobile/password";

    public static final String URL_VPNS = "/vsm/mobile/vpns";

    public static final String URL_LOGOUT = "/vsm/mobile/logout";
}
