/*
 * Decides, for each upstream error, whether an RxJava stream is subscribed again; the method has
 * the shape that retryWhen expects. Only socket timeouts and connection failures are retried, each
 * after a fixed delay, up to a count kept on the instance. Every other error, and a network error
 * once the count is used up, is passed through ExceptionEngine and ends the stream.
 */
package com.talvotec.libbase.network.func;

import com.talvotec.libbase.network.config.NetworkConfig;
import com.talvotec.libbase.network.exception.ExceptionEngine;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

/**
 *    重试次数和延迟
 */
public class RetryFunction implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
    /**
     * Starts at 1 and is never reset. With MAX_RECONN_NUM of 3 the stream is therefore retried
     * twice in all, and every stream using this instance draws on the same count.
     */
    private int curCount = 1;

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> observable) throws Exception {
        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {

                if (!(throwable instanceof SocketTimeoutException)
                        &&!(throwable instanceof ConnectException)){
                    return Observable.error(ExceptionEngine.handleException(throwable));
                }
                if (curCount < NetworkConfig.MAX_RECONN_NUM) {
                    curCount++;
                    // The timer's single emission, after TIMEOUT_RECONN seconds, triggers the
                    // resubscription.
                    return Observable.timer(NetworkConfig.TIMEOUT_RECONN, TimeUnit.SECONDS);
                }

                return Observable.error(ExceptionEngine.handleException(throwable));
            }


        });
    }
}
