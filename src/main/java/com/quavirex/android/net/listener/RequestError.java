/*
 * Error callback with a numeric code and a message for a failed request.
 */
package com.quavirex.android.net.listener;

public interface RequestError {
    void onError(int code, String msg);
}
