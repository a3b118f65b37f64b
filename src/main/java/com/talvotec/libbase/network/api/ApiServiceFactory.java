package com.talvotec.libbase.network.api;

import android.content.Context;

import com.talvotec.libbase.network.client.Client;
import com.talvotec.libbase.network.gson.GsonUtils;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * ApiServiceFactory
 */
public class ApiServiceFactory {


    /**
     * 创建默认的ApiService
     *
     * @param context                上下文
     * @param baseUrl                基础URL
     * @return                       ApiService
     */
    public static ApiService getDefaultApiService(Context context, String baseUrl) {
        // The default client has caching and logging off, network-level BASIC logging on, and no
        // injected headers or body params.
        return createApiService(context, baseUrl,new Client(context).createDefaultOkHttpClient(null,false,true,null,null), RxJava2CallAdapterFactory.create(), GsonConverterFactory.create(GsonUtils.getGson()));
    }

    /**
     * 创建 ApiService
     *
     * @param context                   上下文
     * @param baseUrl                   基础url
     * @param okHttpClient              okHttp
     * @return                          ApiService
     */
    public static ApiService createApiServiceRXgson(Context context, String baseUrl, OkHttpClient okHttpClient) {
        // This wraps the caller's client with RxJava2 adapters and the shared Gson converter.
        return createApiService(context, baseUrl, okHttpClient, RxJava2CallAdapterFactory.create(), GsonConverterFactory.create(GsonUtils.getGson()));
    }

    /**
     * 创建 ApiService
     *
     * @param context                  上下文
     * @param baseUrl                  基础url
     * @param okHttpClient             okhttp
     * @param CallAdapterFactory       rx
     * @param ConverterFactory         gson
     * @return                         ApiService
     */
    public static ApiService createApiService(Context context, String baseUrl, OkHttpClient okHttpClient, CallAdapter.Factory CallAdapterFactory, Converter.Factory ConverterFactory) {
        // Retrofit requires baseUrl to end in "/" when it has a path, and build() throws on a
        // malformed value. A @Url that is absolute overrides baseUrl for that call.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(CallAdapterFactory)
                .addConverterFactory(ConverterFactory)
                .client(okHttpClient)
                .build()
                .create(ApiService.class);
    }
}
