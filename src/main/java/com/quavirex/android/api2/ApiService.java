/*
 * Declares the HTTP endpoints of the SDK backend for Retrofit. Each one is a POST whose whole
 * request body is a single pre-built String, and each reply arrives as an RxJava Observable
 * wrapping a Result. The Result type parameter names the payload the caller gets back: a user
 * record, lists of area codes, coupons, tasks, gifts or payment ways, asset data, order and prepay
 * details, or a bare String. sendSms uses a raw Result, so its payload is untyped.
 */
package com.quavirex.android.api2;

import retrofit2.http.Body;
import retrofit2.http.POST;
import io.reactivex.Observable;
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

public interface ApiService {

    @POST("sdk/userInfo")
    Observable<Result<UserInfo>> getUserInfo(@Body String data);

    @POST("sdk/areaCode")
    Observable<Result<List<AreaCode>>> getAreaCodes(@Body String data);

    @POST("sdk/sms")
    Observable<Result> sendSms(@Body String data);

    /**
     * Login and register both yield a UserInfo, the same payload type as getUserInfo.
     */
    @POST("sdk/login")
    Observable<Result<UserInfo>> login(@Body String data);

    @POST("sdk/register")
    Observable<Result<UserInfo>> register(@Body String data);

    @POST("sdk/coupon")
    Observable<Result<List<Coupon>>> getCoupons(@Body String data);

    @POST("sdk/task")
    Observable<Result<List<Task>>> getTasks(@Body String data);

    @POST("sdk/receive")
    Observable<Result<String>> receive(@Body String data);

    @POST("sdk/gift")
    Observable<Result<List<Gift>>> getGifts(@Body String data);

    //领取抵用券
    @POST("sdk/receiveCoupon")
    Observable<Result<String>> receiveCoupon(@Body String data);

    @POST("sdk/receiveGift")
    Observable<Result<String>> receiveGift(@Body String data);

    @POST("sdk/newAddress")
    Observable<Result<AssetAddress>> newAddress(@Body String data);

    @POST("sdk/userAssets")
    Observable<Result<TotalAsset>> getUserAssets(@Body String data);

    @POST("sdk/info")
    Observable<Result<Precondition>> getPrecondition(@Body String data);

    @POST("sdk/orderDetail")
    Observable<Result<OrderDetail>> getOrderDetail(@Body String data);

    @POST("sdk/payway")
    Observable<Result<List<PayInfo>>> getPayWays(@Body String data);

    /**
     * Unlike the other paths this one begins with a slash, so Retrofit resolves it against the
     * host root of the base URL instead of appending it to the base URL's path.
     */
    @POST("/sdk/wxpay")
    Observable<Result<PrepayOrder>> wxPay(@Body String data);

    @POST("sdk/tokenpay")
    Observable<Result<OrderDetail>> tokenPay(@Body String data);

    //查询订单
    @POST("sdk/querypay")
    Observable<Result<PrepayOrder>> queryPay(@Body String data);

    //角色上传
    @POST("sdk/uploadRole")
    Observable<Result<String>> uploadRole(@Body String data);

}
