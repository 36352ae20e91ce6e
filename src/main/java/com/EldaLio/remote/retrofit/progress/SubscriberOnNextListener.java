/*
 * Result callback that takes the success payload as a String whatever T is, plus an error message
 * string.
 */
package com.EldaLio.remote.retrofit.progress;

public interface SubscriberOnNextListener<T> {
    void onNext(String t);

    void onError(String msg);
}
