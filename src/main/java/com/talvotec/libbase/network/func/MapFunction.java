/*
 * Turns a raw Retrofit response into a value of the type given to the constructor, without
 * unwrapping any status envelope. After the HTTP code check, the whole body text is parsed with
 * Gson. If that throws for any reason, the same text is parsed again with fastjson, and an error
 * from fastjson propagates to the caller.
 */
package com.talvotec.libbase.network.func;

import com.alibaba.fastjson.JSON;
import com.talvotec.libbase.network.config.NetworkConfig;
import com.talvotec.libbase.network.exception.ResponseException;
import com.talvotec.libbase.network.gson.GsonUtils;
import com.talvotec.libbase.network.request.IRequest;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class MapFunction<T> implements Function<Response<ResponseBody>, T> {
    private Type mType;
    private IRequest mRequest;

    public MapFunction(Type type, IRequest request) {
        this.mType = type;
        this.mRequest = request;
    }

    @Override
    public T apply(Response<ResponseBody> responseBodyResponse) throws Exception {
        // Non-success HTTP codes throw the same ResponseException as MapConstrFunction, before the
        // body is read.
        if(responseBodyResponse.code()!=NetworkConfig.CODE_RESPONSE_SUCCEED){
            throw new ResponseException(6, "服务忙,请稍后重试...", new RuntimeException("响应码："+responseBodyResponse.code()));
        }
        // The body can be read only once, so both parsers below work on this one string.
        String content = responseBodyResponse.body().string();

        // fall back to fastjson when Gson cannot parse the content
        try {
            return GsonUtils.fromJson(content, mType);
        }catch (Exception e){
            return JSON.parseObject(content,mType);
        }

    }
}
