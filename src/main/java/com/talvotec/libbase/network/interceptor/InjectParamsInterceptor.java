/*
 * OkHttp interceptor that adds a fixed set of headers, query parameters and form fields to each
 * request that passes through it. The nested Builder collects four collections, and build() hands
 * those same collections to the private constructor, so later Builder calls still change an
 * interceptor already built. intercept works in a fixed order: key/value headers, raw header
 * lines, query parameters, then form fields. Each step builds on the result of the one before, and
 * the final request goes on through chain.proceed.
 */
package com.talvotec.libbase.network.interceptor;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class InjectParamsInterceptor implements Interceptor {

    private static final String TAG = "InjectParamsInterceptor";
    /**
     * Values become text through String.valueOf, so a null value is sent as "null".
     */
    private Map<String, Object> mUrlParamsMap;
    /**
     * Added only to POST bodies that canInjectIntoBody accepts.
     */
    private Map<String, Object> mPostParamsMap;
    private Map<String, String> mHeaderParamsMap;
    private List<String> mHeaderLinesList;
    private static final Charset UTF8 = Charset.forName("UTF-8");


    private InjectParamsInterceptor(Map<String, Object> urlParamsMap,
                                    Map<String, Object> postParamsMap,
                                    Map<String, String> headerParamsMap,
                                    List<String> headerLinesList) {
        this.mUrlParamsMap = urlParamsMap;
        this.mPostParamsMap = postParamsMap;
        this.mHeaderParamsMap = headerParamsMap;
        this.mHeaderLinesList = headerLinesList;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        //添加新的参数
        Request.Builder newRequestBuilder = oldRequest.newBuilder();
        //添加新的头部
        Headers.Builder newHeaderBuilder = oldRequest.headers().newBuilder();

        /*
         *添加"键值对"头部
         */
        if (mHeaderParamsMap.size() > 0) {
            Log.i(TAG, "intercept: header params entry");
            Iterator iterator = mHeaderParamsMap.entrySet().iterator();
            String key = "";
            String value = "";
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                key = entry.getKey();
                value = entry.getValue();
                newHeaderBuilder.add(key, value);
            }
            // Replaces the request's header set with everything collected so far. The lines step
            // below reuses the same builder, so these entries survive it.
            newRequestBuilder.headers(newHeaderBuilder.build());

        }
        /*
         *添加"行文本"头部
         */
        if (mHeaderLinesList.size() > 0) {
            Log.i(TAG, "intercept: header lines list");
            Iterator iterator = mHeaderLinesList.iterator();
            while (iterator.hasNext()) {
                String line = (String) iterator.next();
                newHeaderBuilder.add(line);
            }
            newRequestBuilder.headers(newHeaderBuilder.build());
        }

        /*
         * 注入url参数
         */
        if (mUrlParamsMap.size() > 0) {
            Log.i(TAG, "intercept: url params");
            HttpUrl.Builder httpUrlBuilder = oldRequest.url().newBuilder();
            // The returned request has the new URL but the same method and body, and it replaces
            // oldRequest so the form step reads from it. The helper returns null only for an empty
            // map, which this branch never passes.
            oldRequest = injectParamsIntoUrl(httpUrlBuilder, newRequestBuilder, mUrlParamsMap);
        }

        /*
         * 注入post参数
         */
        if (mPostParamsMap.size() > 0) {
            Log.i(TAG, "intercept: post params");
            // Other methods, and bodies such as JSON or multipart, are sent without the injected
            // fields.
            if (canInjectIntoBody(oldRequest)) {
                Log.i(TAG, "intercept: post params inject into body");
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                FormBody formBody;
                /*添加注入参数*/
                Iterator iterator = mPostParamsMap.entrySet().iterator();
                String key = "";
                String value = "";
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                    key = entry.getKey();
                    value = String.valueOf(entry.getValue());
                    formBodyBuilder.add(key, value);
                }
                formBody = formBodyBuilder.build();
                    String postBodyString = bodyToString(oldRequest.body());
                    // The separator "&" is added only when the existing body is not empty. For
                    // example, "a=1" plus field b=2 gives "a=1&b=2", while an empty body gives
                    // "b=2".
                    postBodyString += ((postBodyString.length() > 0 ) ? "&" : "") + bodyToString(formBody);
                // post replaces both method and body and sets an explicit form content type, even
                // where the original body had none.
                newRequestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), postBodyString));

            }
        }
        return chain.proceed(newRequestBuilder.build());

    }

    /**
     * 是否可以注入请求body
     *
     * @param request
     * @return
     */
    private boolean canInjectIntoBody(Request request) {
        // Only POST qualifies. A missing body, or one without a content type, counts as
        // injectable. Otherwise the subtype must equal x-www-form-urlencoded exactly, so form-data
        // is refused.
        if (request == null) {
            return false;
        }
        Log.i(TAG, "canInjectIntoBody: request type :" + request.method());
        if(!TextUtils.equals(request.method(), "POST")) {
            return false;
        }
        RequestBody body = request.body();
        if (body != null) {
            MediaType mediaType = body.contentType();
            if (mediaType == null) {
                return true;
            } else {
                Log.i(TAG, "canInjectIntoBody: contenttype = " + mediaType.subtype());
                return TextUtils.equals(mediaType.subtype(), "x-www-form-urlencoded");
            }
        }
        return true;
    }



    /**
     * 注入url参数
     *
     * @param httpUrlBuilder
     * @param newRequestBuilder
     * @param params
     * @return
     */
    private Request injectParamsIntoUrl(HttpUrl.Builder httpUrlBuilder, Request.Builder newRequestBuilder, Map<String, Object> params) {
        // Each entry is appended after any query parameters already in the URL, encoded by
        // HttpUrl.
        if (params.size() > 0) {
            Iterator iterator = params.entrySet().iterator();
            String key = "";
            String value = "";
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                key = entry.getKey();
                value = String.valueOf(entry.getValue());
                httpUrlBuilder.addQueryParameter(key, value);
            }
            newRequestBuilder.url(httpUrlBuilder.build());
            return newRequestBuilder.build();
        }
        return null;

    }

    /**
     * body转string
     *
     * @param request
     * @return
     */
    private static String bodyToString(final RequestBody request) {
        // Writes the body into an in-memory okio buffer and reads it back as UTF-8. A null body,
        // or an IOException while writing, yields an empty string, which intercept treats as no
        // existing fields.
        try {
            final Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 构造者模式
     */
    public static class Builder {
        private Map<String, Object> urlParamsMap;
        private Map<String, Object> postParamsMap;
        private Map<String, String> headerParamsMap;
        private List<String> headerLinesList;

        public Builder() {
            urlParamsMap = new HashMap<>();
            postParamsMap = new HashMap<>();
            headerParamsMap = new HashMap<>();
            headerLinesList = new ArrayList<>();
        }

        public Builder addParamToBody(String key, String value) {
            // A repeated key replaces the earlier value, because parameters are kept in a map; the
            // same holds for the other map-based add methods.
            postParamsMap.put(key, value);
            return this;
        }

        public Builder addParamsMapToBody(Map<String, Object> paramsMap) {
            postParamsMap.putAll(paramsMap);
            return this;
        }

        public Builder addParamToHeader(String key, String value) {
            headerParamsMap.put(key, value);
            return this;
        }

        public Builder addParamsMapToHeader(Map<String, String> paramsMap) {
            headerParamsMap.putAll(paramsMap);
            return this;
        }

        public Builder addLineToHeader(String line) {
            // A line without a colon is rejected with IllegalArgumentException before it is
            // stored.
            if (line.indexOf(":") == -1) {
                throw new IllegalArgumentException("Unexpected header: " + line);
            }
            headerLinesList.add(line);
            return this;
        }

        public Builder addLinesListToHeader(List<String> headerlList) {
            for (String line : headerlList) {
                // Lines are checked one at a time, so when a later line has no colon, the earlier
                // lines of the list stay added.
                if (line.indexOf(":") == -1) {
                    throw new IllegalArgumentException("Unexpected header: " + line);
                }
                headerLinesList.add(line);
            }
            return this;

        }

        public Builder addUrlParamToUrl(String key, Object value) {
            urlParamsMap.put(key, value);
            return this;
        }

        public Builder addUrlParamsMapToUrl(Map<String, Object> paramsMap) {
            urlParamsMap.putAll(paramsMap);
            return this;
        }

        public InjectParamsInterceptor build() {

            return new InjectParamsInterceptor(urlParamsMap,postParamsMap, headerParamsMap, headerLinesList);
        }
    }


}
