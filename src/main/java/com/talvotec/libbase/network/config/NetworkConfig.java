package com.talvotec.libbase.network.config;

/**
 * 网络配置类
 */
public final class NetworkConfig {

    /**
     * 响应码 成功
     */
    public static final int CODE_RESPONSE_SUCCEED = 200;
    /**
     * 读取超时
     */
    public static final Long TIMEOUT_READ = 5L;
    /**
     * 网络连接超时
     */
    public static final Long TIMEOUT_CONNECT = TIMEOUT_READ;
    /**
     * 写入数据超时
     */
    public static final Long TIMEOUT_WRITE = TIMEOUT_CONNECT;
    /**
     * 缓存文件大小 50M
     */
    public static final Long CACHE_SIZE = 1024 * 1024 * 50L;
    /**
     * 最大重连次数
     */
    public static final int MAX_RECONN_NUM = 2;
    /**
     * 重连时间间隔（s）
     */
    public static final int TIMEOUT_RECONN = 5;
    /**
     * 日志控制台tag 关键字
     */
    public static final String TAG_LOGGER = "http_log_tag";

}
