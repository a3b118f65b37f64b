/*
 * Turns a raw Retrofit response into the data part of a wrapped JSON reply, as an RxJava mapping
 * step. The HTTP code is checked first. The body text is then parsed with Gson into the IResponse
 * type given to the constructor. The reply's own status decides whether its data is returned or a
 * ResponseException is thrown.
 */
package com.talvotec.libbase.network.func;

import com.google.gson.JsonSyntaxException;
import com.talvotec.libbase.network.config.NetworkConfig;
import com.talvotec.libbase.network.data.IResponse;
import com.talvotec.libbase.network.exception.ResponseException;
import com.talvotec.libbase.network.gson.GsonUtils;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class MapConstrFunction<T extends IResponse<R>, R>    implements Function<Response<ResponseBody>, R> {
    private static final String TAG = "MapConstrFunction";
    /**
     * Full generic type of the wrapper handed to GsonUtils, because the erased type argument R
     * cannot be recovered at runtime.
     */
    private Type mType;

    public MapConstrFunction(Type type) {
        this.mType = type;
    }

    @Override
    public R apply(Response<ResponseBody> responseBodyResponse) throws Exception {

        // Any HTTP code other than the configured success code fails here, before the body is
        // read, and the actual code is kept in the cause.
        if(responseBodyResponse.code()!=NetworkConfig.CODE_RESPONSE_SUCCEED){
            throw new ResponseException(6, "服务忙,请稍后重试...", new RuntimeException("响应码："+responseBodyResponse.code()));
        }
        String content = responseBodyResponse.body().string();

        try{

            IResponse<R> baseResponse = GsonUtils.fromJson(content, mType);
            // 200 and 1 both count as success
            if (baseResponse.getStatus() != 200 &&
                    baseResponse.getStatus() != 1 ) {
                throw new ResponseException(baseResponse.getStatus(), baseResponse.getMessage(), new RuntimeException());
            }
            return baseResponse.getData();

        }catch (JsonSyntaxException e){
            throw e;
        }

    }
}
