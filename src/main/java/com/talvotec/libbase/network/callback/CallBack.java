package com.talvotec.libbase.network.callback;

import com.talvotec.libbase.network.exception.ResponseException;

import io.reactivex.disposables.Disposable;

/**
 * CallBack
 */
public interface CallBack<T> {

    /**
     * 执行网络请求之前
     *
     * @param d
     */
    void onBefore(Disposable d);

    /**
     * 正常结束会话时回调。
     */
    void onComplete();

    /**
     * 请求成功
     * @param result 泛型
     */
    void onSucceed(T result);

    /**
     * 请求失败
     * @param e 异常信息
     */
    void onFailed(ResponseException e);

}
