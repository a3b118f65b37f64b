/*
 * Resolves a request URL by reflectively reading a public static String field, named after the
 * type, from the InterfaceV class for the given version.
 */
package com.talnolin.cloud.vsm_android

/**
 * Versions above 2, unknown types, missing classes or fields, and non-String values all yield
 * null. For example, (2, "URL_LOGIN") reads InterfaceV2.URL_LOGIN.
 */
fun getIfaceUrl(version: Int, type: String): String? {
    if (version > 2) {
        return null
    }
    val clzName = "com.talnolin.cloud.vsm_android.InterfaceV${version}"
    val fieldName = parseIfaceType(type)
    if (fieldName.isNullOrEmpty()) {
        return null
    }
    try {
        val clz = Class.forName(clzName)
        val field = clz.getField(fieldName)
        return field.get(clz) as? String
    } catch (e: Exception) {
        return null
    }
}

fun parseIfaceType(type: String): String? {
    return when (type) {
        "URL_LOGIN" -> {
            "URL_LOGIN"
        }
        "URL_PASS" -> {
            "URL_PASS"
        }
        "URL_VPNS" -> {
            "URL_VPNS"
        }
        "URL_LOGOUT" -> {
            "URL_LOGOUT"
        }
        else -> null
    }
}
