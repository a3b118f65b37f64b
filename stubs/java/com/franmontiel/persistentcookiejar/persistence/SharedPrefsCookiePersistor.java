package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Stand-in (stubs/) for SharedPrefsCookiePersistor: each cookie is kept in SharedPreferences as its
 * domain and its Set-Cookie text.
 */
public class SharedPrefsCookiePersistor {
    private final SharedPreferences mPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        mPreferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
            String[] value = String.valueOf(entry.getValue()).split(" ", 2);
            HttpUrl url = HttpUrl.parse("http://" + value[0]);
            Cookie cookie = url == null || value.length < 2 ? null : Cookie.parse(url, value[1]);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = mPreferences.edit();
        for (Cookie cookie : cookies) {
            // The library stores each cookie as hex-encoded Java serialization. This stub stores
            // the cookie's domain, a space and its Set-Cookie text, and loadAll parses that text
            // back.
            editor.putString(SetCookieCache.key(cookie), cookie.domain() + " " + cookie);
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = mPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(SetCookieCache.key(cookie));
        }
        editor.apply();
    }
}
