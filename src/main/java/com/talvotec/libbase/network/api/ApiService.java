/*
 * Declares Retrofit endpoints that each take the request URL through @Url, so one interface serves
 * any path; every method returns an RxJava Observable of the raw Response with an undecoded
 * ResponseBody, leaving status checks and parsing to the caller.
 */
package com.talvotec.libbase.network.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Observable<Response<ResponseBody>> get(@Url String url);

    @GET
    Observable<Response<ResponseBody>> get(@Url String url, @QueryMap Map<String,Object> Map);

    @POST
    Observable<Response<ResponseBody>> post(@Url String url);

    /**
     * Form-encoded: map entries become body fields, not query parameters.
     */
    @POST
    @FormUrlEncoded
    Observable<Response<ResponseBody>> post(@Url String url, @FieldMap Map<String,Object> Map);

    @POST()
    Observable<Response<ResponseBody>> postAndUpload(@Url String url, @Body RequestBody file);

    @PUT()
    Observable<Response<ResponseBody>> put(@Url String url);

    /**
     * Unlike the body-based PUT below, these entries go into the query string.
     */
    @PUT()
    Observable<Response<ResponseBody>> put(@Url String url, @QueryMap Map<String,Object> Map);

    @PUT()
    Observable<Response<ResponseBody>> put(@Url String url, @Body RequestBody file);

    @Multipart
    @POST
    Observable<Response<ResponseBody>> upload(@Url String url, @PartMap Map<String, RequestBody> Map);
}
