/*
 * Callback that a single load reports to: the loaded data, a server message, or a network failure.
 */
package com.example.myyk.presenter;

public interface OnLoadListener<T> {
    void onSuccess(T success);

    void onError(String msg);

    void networkError();
}
