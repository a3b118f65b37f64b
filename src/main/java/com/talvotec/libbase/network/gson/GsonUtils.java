package com.talvotec.libbase.network.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.lang.reflect.Type;

/**
 * The one Gson of the network code, with the adapters that tolerate "null" strings and arrays.
 */
public class GsonUtils {
    /**
     * Built once and shared. Gson is thread-safe, so requests on the io scheduler can use it at
     * the same time.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(String.class, new StringGsonAdapter())
            .registerTypeAdapter(JsonArray.class, new JsonArrayGsonAdapter())
            .create();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * A null or empty string gives null rather than throwing.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
