package com.quavirex.android.api2;

import com.quavirex.android.remote.rest.http.Param;
import com.quavirex.android.remote.rest.http.Path;
import com.quavirex.android.remote.async.Call;
import com.quavirex.android.entity.AreaCode;
import com.quavirex.android.entity.AssetAddress;
import com.quavirex.android.entity.Coupon;
import com.quavirex.android.entity.Gift;
import com.quavirex.android.entity.OrderDetail;
import com.quavirex.android.entity.PayInfo;
import com.quavirex.android.entity.Precondition;
import com.quavirex.android.entity.PrepayOrder;
import com.quavirex.android.entity.Task;
import com.quavirex.android.entity.TotalAsset;
import com.quavirex.android.entity.UserInfo;
import com.quavirex.android.net.http.Result;

import java.util.List;

/**
 * Each call sends its whole request as the single data parameter and returns a Call wrapping a
 * Result that holds the typed payload.
 */
public interface ApiService {

    @Path("sdk/userInfo")
    Call<Result<UserInfo>> getUserInfo(@Param String data);

    @Path("sdk/areaCode")
    Call<Result<List<AreaCode>>> getAreaCodes(@Param String data);

    @Path("sdk/sms")
    Call<Result> sendSms(@Param String data);

    @Path("sdk/login")
    Call<Result<UserInfo>> login(@Param String data);

    @Path("sdk/register")
    Call<Result<UserInfo>> register(@Param String data);

    @Path("sdk/coupon")
    Call<Result<List<Coupon>>> getCoupons(@Param String data);

    @Path("sdk/task")
    Call<Result<List<Task>>> getTasks(@Param String data);

    @Path("sdk/receive")
    Call<Result<String>> receive(@Param String data);

    @Path("sdk/gift")
    Call<Result<List<Gift>>> getGifts(@Param String data);

    //领取抵用券
    @Path("sdk/receiveCoupon")
    Call<Result<String>> receiveCoupon(@Param String data);

    @Path("sdk/receiveGift")
    Call<Result<String>> receiveGift(@Param String data);

    @Path("sdk/newAddress")
    Call<Result<AssetAddress>> newAddress(@Param String data);

    @Path("sdk/userAssets")
    Call<Result<TotalAsset>> getUserAssets(@Param String data);

    @Path("sdk/info")
    Call<Result<Precondition>> getPrecondition(@Param String data);

    @Path("sdk/orderDetail")
    Call<Result<OrderDetail>> getOrderDetail(@Param String data);

    @Path("sdk/payway")
    Call<Result<List<PayInfo>>> getPayWays(@Param String data);

    @Path("/sdk/wxpay")
    Call<Result<PrepayOrder>> wxPay(@Param String data);

    /**
     * Answers with an OrderDetail, the same type as getOrderDetail, rather than a prepay order.
     */
    @Path("sdk/tokenpay")
    Call<Result<OrderDetail>> tokenPay(@Param String data);

    //查询订单
    @Path("sdk/querypay")
    Call<Result<PrepayOrder>> queryPay(@Param String data);

    //角色上传
    @Path("sdk/uploadRole")
    Call<Result<String>> uploadRole(@Param String data);

}
