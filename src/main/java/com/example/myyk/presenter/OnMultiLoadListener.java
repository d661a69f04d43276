/*
 * Callback for paged loads; errors reach it the same two ways as in OnLoadListener.
 */
package com.example.myyk.presenter;

/**
 * Like {@link OnLoadListener} for paged lists: lastPage is the number of pages the server holds.
 */
public interface OnMultiLoadListener<T> {
    void onSuccess(T success, int lastPage);

    void onError(String msg);

    void networkError();
}
