/*
 * OkHttp.send calls one of these per reply. onResponse gets the whole JSON text, code and message
 * included, not just data.
 */
package com.example.myyk.okhttp;

/**
 * Result of an {@link OkHttp} request, delivered on the main thread: the reply body when the server's
 * envelope says success, else a message that is never null.
 */
public abstract class OkCallback {
    public abstract void onFailure(String msg);

    public abstract void onResponse(String response);
}
