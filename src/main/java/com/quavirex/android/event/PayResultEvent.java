/*
 * Immutable pay status result with a code, a message and an OrderDetail, all set once in the
 * constructor and read through getters.
 */
package com.quavirex.android.event;

import com.quavirex.android.entity.OrderDetail;

/**
 * Pay status result: code 200 for a paid order, with the order detail.
 */
public class PayResultEvent {
    private final int code;
    private final String message;
    private final OrderDetail extra;

    public PayResultEvent(int code, String message, OrderDetail extra) {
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
