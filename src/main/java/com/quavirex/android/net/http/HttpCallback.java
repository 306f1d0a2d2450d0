/*
 * Base observer for ServerApi requests that turns each result into callbacks by its code.
 * Subclasses must implement onSuccess and may override onEmpty and the (code, message) onError,
 * which do nothing by default. onSubscribe and onComplete are empty, so the subscription is not
 * kept.
 */
package com.quavirex.android.net.http;

import com.quavirex.android.net.listener.RequestError;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a ServerApi request: code 200 goes to onSuccess (and onEmpty when there is no
 * data), any other code and a failed request go to onError, the latter with code -1.
 */
public abstract class HttpCallback<T extends Result> implements Observer<T>, RequestError {

    public abstract void onSuccess(T result);

    public void onEmpty() {
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T result) {
        if (result.getCode() != 200) {
            onError(result.getCode(), result.getMsg());
            return;
        }
        onSuccess(result);
        // onSuccess runs first even for empty data, so onEmpty is an extra signal, not an
        // alternative. For example, code 200 with null data calls onSuccess and then onEmpty.
        if (result.getData() == null) {
            onEmpty();
        }
    }

    @Override
    public void onError(Throwable e) {
        // A thrown failure carries no server code, so -1 marks it. The message may be null.
        onError(-1, e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
