/*
 * Server paths for the second API version; these match the first version except login, which sits
 * under /vsm/mobile.
 */
package com.talnolin.cloud.vsm_android;

public class InterfaceV2 {

    public static final String URL_LOGIN = "/vsm/mobile/login";

    public static final String URL_PASS = "/vsm/mobile/password";

    public static final String URL_VPNS = "/vsm/mobile/vpns";

    public static final String URL_LOGOUT = "/vsm/mobile/logout";

}
