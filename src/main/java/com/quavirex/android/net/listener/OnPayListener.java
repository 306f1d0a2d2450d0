/*
 * Pay listener that receives the order detail on success or a message on failure.
 */
package com.quavirex.android.net.listener;

import com.quavirex.android.entity.OrderDetail;

public interface OnPayListener {

    void onPaySuccess(OrderDetail orderDetail);

    void onPayFailed(String message);

}
