/*
 * Builds configured OkHttp clients. getOkHttpBuilder supplies a builder with a cookie jar
 * persisted in SharedPreferences and connect, read and write timeouts from NetworkConfig. Both
 * create methods start from that builder when none is passed, then optionally attach a disk cache,
 * an InjectParamsInterceptor for extra params and a BASIC logging network interceptor before
 * building. The two create methods differ only in where the non-header map goes:
 * addParamsMapToBody in createDefaultOkHttpClient, addUrlParamsMapToUrl in
 * createDefaultOkHttpClientUrl.
 */
package com.talvotec.libbase.network.client;

import android.content.Context;
import android.os.Environment;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.talvotec.libbase.network.config.NetworkConfig;
import com.talvotec.libbase.network.interceptor.InjectParamsInterceptor;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class Client {

    private Context mContext;

    /**
     * 构造器
     *
     * @param context 上下文
     */
    public Client(Context context) {
        super();
        // Only the application context is kept, so a Client built from an Activity does not hold
        // that Activity; a null context throws NullPointerException here.
        this.mContext = context.getApplicationContext();
    }

    /**
     * 获取默认OkHttpClient 采用默认的配置（完整的自定义）
     *
     * @param builder        OkHttpClient构造器（可为空）
     * @param isCache        是否需要缓存的构造（默认缓存路径）
     * @param isLog          是否需要打印日志
     * @param headerParams 添加普通请求中普通请求头的参数
     * @param bodyParams        params
     * @return 定制的OkHttpClient
     */
    public OkHttpClient createDefaultOkHttpClient(OkHttpClient.Builder builder, Boolean isCache,
                                         Boolean isLog,Map<String,String> headerParams,Map<String,Object> bodyParams ) {
        // A caller-supplied builder is used as given, so it gets no cookie jar or timeouts unless
        // the caller set them.
        if (null == builder) {
            builder = getOkHttpBuilder();
        }
        // isCache and isLog are boxed Booleans, so passing null throws NullPointerException on
        // unboxing.
        if (isCache) {
            File sdcache_file = createDefaultCacheFile(mContext);
            Cache cache = createCache(sdcache_file, NetworkConfig.CACHE_SIZE);
            builder.cache(cache);
        }

        // One builder collects both maps; when headers and body params are both present, build()
        // runs again after the second map is added, and that later interceptor is the one kept.
        InjectParamsInterceptor.Builder injectParamsBuilder = new InjectParamsInterceptor.Builder();
        InjectParamsInterceptor injectParamsInterceptor = null;
        if (null != headerParams && headerParams.size() > 0) {
            injectParamsBuilder.addParamsMapToHeader(headerParams);
            injectParamsInterceptor = injectParamsBuilder.build();
        }
        if (null != bodyParams && bodyParams.size() > 0) {
            injectParamsBuilder.addParamsMapToBody(bodyParams);
            injectParamsInterceptor = injectParamsBuilder.build();
        }
        // Null or empty maps leave the interceptor null, so nothing is added.
        if (null != injectParamsInterceptor) builder.addInterceptor(injectParamsInterceptor);

        if (isLog) {
            // As a network interceptor it logs the request after application interceptors run.
            // BASIC level prints only the request and response lines, no headers or bodies.
            builder.addNetworkInterceptor(creatHttpLogging());
        }
        return builder.build();
    }

    /**
     * 参数拼接到URL
     * @param builder 请求
     * @param isCache 是否缓存
     * @param isLog 是否打印log
     * @param headerParams 请求头
     * @param urlParams url参数
     * @return 请求
     */
    public OkHttpClient createDefaultOkHttpClientUrl(OkHttpClient.Builder builder, Boolean isCache,
                                                  Boolean isLog,Map<String,String> headerParams,Map<String,Object> urlParams ) {
        if (null == builder) {
            builder = getOkHttpBuilder();
        }
        if (isCache) {
            File sdcache_file = createDefaultCacheFile(mContext);
            Cache cache = createCache(sdcache_file, NetworkConfig.CACHE_SIZE);
            builder.cache(cache);
        }
        InjectParamsInterceptor.Builder injectParamsBuilder = new InjectParamsInterceptor.Builder();
        InjectParamsInterceptor injectParamsInterceptor = null;
        if (null != headerParams && headerParams.size() > 0) {
            injectParamsBuilder.addParamsMapToHeader(headerParams);
            injectParamsInterceptor = injectParamsBuilder.build();
        }
        // Same flow as createDefaultOkHttpClient, but the non-header map goes to
        // addUrlParamsMapToUrl instead of addParamsMapToBody.
        if (null != urlParams && urlParams.size() > 0) {
            injectParamsBuilder.addUrlParamsMapToUrl(urlParams);
            injectParamsInterceptor = injectParamsBuilder.build();
        }
        if (null != injectParamsInterceptor) builder.addInterceptor(injectParamsInterceptor);
        if (isLog) {
            builder.addNetworkInterceptor(creatHttpLogging());
        }
        return builder.build();
    }

    /**
     * 初始化日志拦截
     * @return HttpLoggingInterceptor
     */
    public HttpLoggingInterceptor creatHttpLogging(){
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        //日志显示级别
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return loggingInterceptor;
    }


    /**
     * 获取OkHttp Builder
     *
     * @return builder
     */
    public OkHttpClient.Builder getOkHttpBuilder() {
        // A new jar is made on each call, but the persistor reads cookies already stored in
        // SharedPreferences, so saved cookies carry over between Client instances and app
        // restarts.
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(mContext));
        // All three timeouts are in seconds; NetworkConfig sets each to 5, so a stalled connect,
        // read or write fails after 5 s.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .connectTimeout(NetworkConfig.TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(NetworkConfig.TIMEOUT_READ,TimeUnit.SECONDS)
                .writeTimeout(NetworkConfig.TIMEOUT_WRITE,TimeUnit.SECONDS);
        return builder;
    }

    /**
     * 创建cache
     *
     * @param cachefile
     * @param sdcardCacheFileSize
     * @return
     */
    public Cache createCache(File cachefile, Long sdcardCacheFileSize) {
        // Size is in bytes: CACHE_SIZE is 1024 * 1024 * 50 = 52,428,800, i.e. 50 MB.
        return new Cache(cachefile, sdcardCacheFileSize);
    }

    /**
     * 创建默认的内存卡缓存目录
     *
     * @param context
     * @return
     */
    private File createDefaultCacheFile(Context context) {
        File cacheDir;
        String status = Environment.getExternalStorageState();
        // With external storage mounted, the cache goes to <external
        // root>/Android/data/<package>/cache; otherwise the app's internal cache directory is
        // used. The path is returned without being created here.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getPath();
            cacheDir = new File(path, "Android/data/" + context.getPackageName() + "/cache");
        } else {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }

}
