/*
 * Login reply: the session token and the user's id, name and tenant.
 */
package com.talnolin.cloud.vsm_android

data class LoginInfo(var token: String, var userData: UserData) {
    data class UserData(var userId: String, var username: String, var tenantId: String)
}
