/*
 * Immutable pay event read by LywjApi. Code 200 sends the order detail to onPaySuccess, and any
 * other code sends the message to onPayFailed.
 */
package com.quavirex.android.event;

import com.quavirex.android.entity.OrderDetail;

/**
 * Pay result handed on to the game: code 200 for a paid order, with the order detail.
 */
public class PayFinishEvent {
    private final int code;
    private final String message;
    private final OrderDetail extra;

    public PayFinishEvent(int code, String message, OrderDetail extra) {
        this.code = code;
        this.message = message;
        this.extra = extra;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OrderDetail getExtra() {
        return extra;
    }
}
