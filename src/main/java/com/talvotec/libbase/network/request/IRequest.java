/*
 * Builds one HTTP call through an HttpManager. The setters collect the URL, params, body format,
 * lifecycle owner and loading-dialog options. request() then runs the call on the io scheduler and
 * maps the raw Retrofit response into the callback's type argument with MapFunction. It retries
 * through RetryFunction and delivers on the main thread, and failures pass through ExceptionEngine
 * first. Because send is deferred, each subscription, including each retry, makes a fresh
 * ApiService from the manager and reads the params as they stand then.
 */
package com.talvotec.libbase.network.request;

import android.app.Dialog;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.talvotec.libbase.network.HttpManager;
import com.talvotec.libbase.network.INetworkLifecycleOwner;
import com.talvotec.libbase.network.api.ApiService;
import com.talvotec.libbase.network.callback.CallBack;
import com.talvotec.libbase.network.exception.ExceptionEngine;
import com.talvotec.libbase.network.func.MapFunction;
import com.talvotec.libbase.network.func.RetryFunction;
import com.talvotec.libbase.network.gson.GsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * One request of an HttpManager: GET sends its params as the query, POST as form fields and PUT as
 * a JSON body, unless the params type says otherwise.
 */
public class IRequest {
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";

    private final HttpManager mManager;
    private final String mMethod;
    /**
     * Insertion order is kept, so query, form and JSON fields go out in the order added. Adding a
     * name again replaces its value but keeps its place.
     */
    private final Map<String, Object> mParams = new LinkedHashMap<>();
    private String mUrl;
    private INetworkLifecycleOwner mOwner;
    private boolean mShowLoading;
    private boolean mCancelable = true;
    private boolean mJsonParams;

    public IRequest(HttpManager manager, String method) {
        mManager = manager;
        mMethod = method;
        // JSON is the default only for PUT; POST starts as form fields.
        mJsonParams = PUT.equals(method);
    }

    public IRequest setUrl(String url) {
        mUrl = url;
        return this;
    }

    public IRequest addRequestParam(String name, Object value) {
        mParams.put(name, value);
        return this;
    }

    public IRequest bindLifecycle(INetworkLifecycleOwner owner) {
        mOwner = owner;
        return this;
    }

    public IRequest showLoadingView(boolean show) {
        mShowLoading = show;
        return this;
    }

    public IRequest setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    /**
     * Both setters share one flag and the last call wins: setFormParamsType(true) equals
     * setParamsTypeJson(false).
     */
    public IRequest setFormParamsType(boolean form) {
        mJsonParams = !form;
        return this;
    }

    public IRequest setParamsTypeJson(boolean json) {
        mJsonParams = json;
        return this;
    }

    /**
     * Sends the request off the main thread and calls back on it, with the body parsed into the
     * type that the callback names.
     */
    public <T> void request(final CallBack<T> callBack) {
        // The result type is read once from the callback's class, and send runs only when the
        // stream is subscribed, on the io thread.
        Observable<T> observable = Observable.defer(this::send)
                .map(new MapFunction<T>(resultType(callBack.getClass()), this))
                .retryWhen(new RetryFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Observer<T> observer = new Observer<T>() {
            private Dialog mLoading;

            @Override
            public void onSubscribe(Disposable d) {
                // The dialog needs an owner's activity, so showLoadingView(true) without
                // bindLifecycle shows nothing.
                if (mShowLoading && mOwner != null) {
                    mLoading = new AlertDialog.Builder(mOwner.getOwnerActivity())
                            .setView(new ProgressBar(mOwner.getOwnerActivity()))
                            .setCancelable(mCancelable)
                            .setOnCancelListener(dialog -> d.dispose())
                            .show();
                }
                // onBefore receives the Disposable, so the caller can cancel the call itself.
                callBack.onBefore(d);
            }

            @Override
            public void onNext(T t) {
                // The dialog is not dismissed here; it stays up until onComplete or onError.
                callBack.onSucceed(t);
            }

            @Override
            public void onError(Throwable e) {
                // After a dispose from the dialog's cancel or from the lifecycle, neither this nor
                // onComplete runs, so the callback gets no final event.
                dismissLoading();
                callBack.onFailed(ExceptionEngine.handleException(e));
            }

            @Override
            public void onComplete() {
                dismissLoading();
                callBack.onComplete();
            }

            private void dismissLoading() {
                if (mLoading != null && mLoading.isShowing()) {
                    mLoading.dismiss();
                }
            }
        };
        if (mOwner != null) {
            // The lifecycle wrapper disposes the call when the owner is destroyed; without an
            // owner the call runs to its end.
            observable.as(mOwner.<T>bindLifecycle()).subscribe(observer);
        } else {
            observable.subscribe(observer);
        }
    }

    private Observable<Response<ResponseBody>> send() {
        ApiService service = mManager.createApiService();
        // A JSON body is sent only for POST or PUT. A GET always sends its params as the query,
        // even with setParamsTypeJson(true); a JSON POST goes through postAndUpload.
        if (mJsonParams && !GET.equals(mMethod)) {
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                    GsonUtils.getGson().toJson(mParams));
            return PUT.equals(mMethod) ? service.put(mUrl, body) : service.postAndUpload(mUrl, body);
        }
        // The default branch covers GET and any other method string.
        switch (mMethod) {
            case POST:
                return service.post(mUrl, mParams);
            case PUT:
                return service.put(mUrl, mParams);
            default:
                return service.get(mUrl, mParams);
        }
    }

    /**
     * The T of the CallBack<T> that the callback's class implements.
     */
    private static Type resultType(Class<?> clz) {
        // Superclasses are walked so that a subclass of a class implementing CallBack<T> still
        // resolves T. Example: class A implements CallBack<User>, and B extends A gives User.
        for (Class<?> c = clz; c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == CallBack.class) {
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
        }
        // Object.class when no parameterized CallBack is found, for example with a raw CallBack.
        return Object.class;
    }
}
