package com.talvotec.libbase.network;

import android.content.Context;

import com.talvotec.libbase.base.BaseApplication;
import com.talvotec.libbase.network.api.ApiService;
import com.talvotec.libbase.network.api.ApiServiceFactory;
import com.talvotec.libbase.network.client.Client;
import com.talvotec.libbase.network.request.IRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes requests against one base URL with a fixed set of header params.
 */
public class HttpManager {
    /**
     * Read when a manager or a Builder is created. Changing it later does not affect ones that
     * already exist.
     */
    private static String sBaseUrl;

    private final Context mContext;
    private final String mBaseUrl;
    private final Map<String, String> mHeaderParams;

    /**
     * Sets the base URL of the managers made after it with {@code new HttpManager()} or a Builder.
     */
    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public HttpManager() {
        // Uses the application from BaseApplication and an empty set of header params.
        this(BaseApplication.Companion.getApplication(), sBaseUrl, new HashMap<String, String>());
    }

    private HttpManager(Context context, String baseUrl, Map<String, String> headerParams) {
        // Only the application context is kept, so passing an activity to the Builder does not
        // hold on to that activity.
        mContext = context.getApplicationContext();
        mBaseUrl = baseUrl;
        // The map is kept as given, and the Builder passes its own map. Params added to the
        // Builder after builder() therefore reach managers already built.
        mHeaderParams = headerParams;
    }

    public IRequest get() {
        return new IRequest(this, IRequest.GET);
    }

    public IRequest post() {
        return new IRequest(this, IRequest.POST);
    }

    public IRequest put() {
        return new IRequest(this, IRequest.PUT);
    }

    /**
     * A new service over Client's OkHttp client, with the header params injected into each request.
     * Retrofit refuses a malformed base URL here.
     */
    public ApiService createApiService() {
        // Builds a new Client and service on every call. IRequest calls this for each send,
        // including retries.
        return ApiServiceFactory.createApiServiceRXgson(mContext, mBaseUrl,
                new Client(mContext).createDefaultOkHttpClient(null, false, true, mHeaderParams, null));
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Starts from the static base URL as it was when the Builder was created.
         */
        private String mBaseUrl = sBaseUrl;
        private final Map<String, String> mHeaderParams = new HashMap<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setBaseUrl(String baseUrl) {
            mBaseUrl = baseUrl;
            return this;
        }

        /**
         * A header without a value (such as a token not stored yet) is left out.
         */
        public Builder addHeaderParams(String name, String value) {
            if (value != null) {
                // A repeated name replaces the earlier value.
                mHeaderParams.put(name, value);
            }
            return this;
        }

        public HttpManager builder() {
            return new HttpManager(mContext, mBaseUrl, mHeaderParams);
        }
    }
}
