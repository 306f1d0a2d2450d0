/*
 * Builds every server call from one pattern: start from the app id and channel, add the call's own
 * fields, and pass the map through encryptParams. encryptParams signs the map and RSA-encrypts it
 * into a JSON body holding only a data field. That body goes to the matching method of a lazily
 * created Retrofit ApiService, and RxHelper.applySchedulers moves the request to the io scheduler
 * with results delivered on the main thread. Token and user id come from SessionManager. The RSA
 * key and ApiService are fetched on first use and kept for later calls.
 */
package com.quavirex.android.api;

import android.util.ArrayMap;

import com.quavirex.android.LywjApi;
import com.quavirex.android.crypto.Md5;
import com.quavirex.android.crypto.RsaUtil;
import com.quavirex.android.format.NumberFormatter;
import com.quavirex.android.json.GsonUtil;
import com.quavirex.android.api.net.RetrofitManager;
import com.quavirex.android.api2.ApiService;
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
import com.quavirex.android.util.SessionManager;

import io.reactivex.Observable;

import java.security.interfaces.RSAPublicKey;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class ServerApi {

    private RSAPublicKey publicKey;

    /**
     * Created when the class loads; publicKey and apiService stay null until a request first needs
     * them.
     */
    private static final ServerApi instance = new ServerApi();

    private ApiService apiService;

    private ServerApi() {

    }

    /**
     * Signs the sorted parameters with the app key, then RSA-encrypts the whole set as JSON.
     */
    private String encryptParams(ArrayMap<String, Object> params) {
        // The key is loaded once and reused by all later calls.
        if (publicKey == null) {
            publicKey = RsaUtil.getPublicKey();
        }
        // TreeMap sorts keys in natural String order, so the signed string does not depend on the
        // ArrayMap's insertion order.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        for (String key : params.keySet()) {
            treeMap.put(key, params.get(key));
        }
        StringBuilder md5 = new StringBuilder();
        Set<String> keys = treeMap.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Values are appended through String conversion, so a null value becomes the text
            // null. For appid=a1 and channel=c1 the string is appid=a1&channel=c1 at this point.
            md5.append(key).append("=").append(treeMap.get(key));
            if (iterator.hasNext()) {
                md5.append("&");
            }
        }
        // The app key goes last under the name key, giving appid=a1&channel=c1&key=<app key>; it
        // is part of the hash but is never put into the request map.
        md5.append("&").append("key").append("=").append(LywjApi.getInstance().getAppKey());
        String sign = Md5.md5(md5.toString()).toUpperCase();
        // sign is added after hashing so it does not cover itself. It goes into the caller's map,
        // which is then serialized and encrypted as a whole.
        params.put("sign", sign);
        try {
            String data = RsaUtil.encrypt(GsonUtil.toJson(params), publicKey);
            // The same map is reused as the envelope: after clearing it holds only data, so the
            // returned body is a JSON object with a single data field.
            params.clear();
            params.put("data", data);
            return GsonUtil.toJson(params);
        } catch (Exception e) {
            // On any failure in serialization or encryption the stack trace is printed and an
            // empty body is returned, which the caller still hands to the ApiService method.
            e.printStackTrace();
            return "";
        }
    }

    private ApiService getApiService() {
        // Created from the shared Retrofit instance on the first request, then reused.
        if (apiService == null) {
            apiService = RetrofitManager.getInstance().getRetrofit().create(ApiService.class);
        }
        return apiService;
    }

    private ArrayMap<String, Object> createBaseParams() {
        // Every request begins with appid and channel from LywjApi; a method may overwrite them by
        // putting the same keys again.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("appid", LywjApi.getInstance().getAppId());
        params.put("channel", LywjApi.getInstance().getChannel());
        return params;
    }

    public static ServerApi getInstance() {
        return instance;
    }

    public Observable<Result<List<AreaCode>>> getAreaCodes() {
        ArrayMap<String, Object> params = createBaseParams();
        // encryptParams, including the RSA work, runs right here on the caller's thread; only the
        // request itself is moved to the io scheduler.
        return RxHelper.applySchedulers(getApiService().getAreaCodes(encryptParams(params)));
    }

    public Observable<Result<OrderDetail>> createOrder(double amount, int coinId, String desc, int couponId, String extra) {
        ArrayMap<String, Object> params = createBaseParams();
        // trimZeroFraction sends 10.0 as 10 but 10.5 unchanged, and that text is what the
        // signature covers.
        params.put("amount", NumberFormatter.trimZeroFraction(amount));
        params.put("token", SessionManager.getInstance().getToken());
        params.put("c_id", coinId);
        // Requires a user stored in SessionManager, since the user id is read from its user info.
        params.put("user_id", SessionManager.getInstance().getUserInfo().getUserId());
        params.put("desc", desc);
        params.put("coupon_id", couponId);
        params.put("extra", extra);
        return RxHelper.applySchedulers(getApiService().tokenPay(encryptParams(params)));
    }

    public Observable<Result<PrepayOrder>> createPrepayOrder(double amount, String externalToken, String desc, String extra) {
        ArrayMap<String, Object> params = createBaseParams();
        params.put("amount", NumberFormatter.trimZeroFraction(amount));
        // The caller supplies this token instead of the session token, and no coin id or coupon id
        // is sent.
        params.put("token", externalToken);
        params.put("user_id", SessionManager.getInstance().getUserInfo().getUserId());
        params.put("desc", desc);
        params.put("extra", extra);
        return RxHelper.applySchedulers(getApiService().wxPay(encryptParams(params)));
    }

    public Observable<Result<AssetAddress>> getAssetAddress(int coinId) {
        ArrayMap<String, Object> params = createBaseParams();
        params.put("c_id", coinId);
        params.put("token", SessionManager.getInstance().getToken());

        return RxHelper.applySchedulers(getApiService().newAddress(encryptParams(params)));
    }

    public Observable<Result<PrepayOrder>> queryPrepayOrder(String orderNo) {
        ArrayMap<String, Object> params = createBaseParams();
        params.put("order_no", orderNo);
        params.put("token", SessionManager.getInstance().getToken());

        return RxHelper.applySchedulers(getApiService().queryPay(encryptParams(params)));
    }

    public Observable<Result<Precondition>> checkPrecondition(String appId, String channel) {
        ArrayMap<String, Object> params = createBaseParams();
        // These replace the appid and channel set by createBaseParams, so the check can be made
        // for values other than the configured ones.
        params.put("appid", appId);
        params.put("channel", channel);

        return RxHelper.applySchedulers(getApiService().getPrecondition(encryptParams(params)));
    }

    public Observable<Result<UserInfo>> registerByPhone(String phone, String smsCode, String areaCode) {
        ArrayMap<String, Object> params = createBaseParams();
        params.put("phone", phone);
        params.put("code", smsCode);
        // Registration sends the area code with the phone and SMS code.
        params.put("area_code", areaCode);

        return RxHelper.applySchedulers(getApiService().register(encryptParams(params)));
    }

    public Observable<Result<UserInfo>> getUserInfo() {
        ArrayMap<String, Object> params = createBaseParams();
        params.put("token", SessionManager.getInstance().getToken());

        return RxHelper.applySchedulers(getApiService().getUserInfo(encryptParams(params)));
    }

    public Observable<Result<String>> useCoupon(int couponId) {
        ArrayMap<String, Object> params = createBaseParams();
        params.put("token", SessionManager.getInstance().getToken());
        params.put("coupon_id", couponId);
        return RxHelper.applySchedulers(getApiService().receiveCoupon(encryptParams(params)));
    }

    public Observable<Result<OrderDetail>> getOrderDetail(String orderNo) {
        ArrayMap<String, Object> params = createBaseParams();
        // Only order_no is added to the base fields; no session token is sent for this lookup.
        params.put("order_no", orderNo);
        return RxHelper.applySchedulers(getApiService().getOrderDetail(encryptParams(params)));
    }

    public Observable<Result<UserInfo>> loginByPhone(String phone, String smsCode) {
        ArrayMap<String, Object> params = createBaseParams();
        params.put("phone", phone);
        params.put("code", smsCode);
        // Unlike registerByPhone, no area code is sent.
        return RxHelper.applySchedulers(getApiService().login(encryptParams(params)));

    }

    public Observable<Result<List<Coupon>>> getCoupons() {
        ArrayMap<String, Object> params = createBaseParams();
        params.put("token", SessionManager.getInstance().getToken());
        return RxHelper.applySchedulers(getApiService().getCoupons(encryptParams(params)));
    }

    public Observable<Result<String>> exchangeGift(int id) {
        ArrayMap<String, Object> params = createBaseParams();
        params.put("token", SessionManager.getInstance().getToken());
        params.put("gift_id", id);
        return RxHelper.applySchedulers(getApiService().receiveGift(encryptParams(params)));
    }

    public Observable<Result> sendSms(String phone) {
        ArrayMap<String, Object> params = createBaseParams();
        params.put("phone", phone);
        return RxHelper.applySchedulers(getApiService().sendSms(encryptParams(params)));
    }

    public Observable<Result> sendSmsWithArea(String phone, String areaCode) {
        ArrayMap<String, Object> params = createBaseParams();
        params.put("phone", phone);
        params.put("area_code", areaCode);
        // Same endpoint as sendSms, differing only by the extra area_code field.
        return RxHelper.applySchedulers(getApiService().sendSms(encryptParams(params)));
    }

    public Observable<Result<List<Gift>>> getGifts() {
        ArrayMap<String, Object> params = createBaseParams();
        params.put("token", SessionManager.getInstance().getToken());
        return RxHelper.applySchedulers(getApiService().getGifts(encryptParams(params)));
    }

    public Observable<Result<String>> completeTask(int taskId) {
        ArrayMap<String, Object> params = createBaseParams();
        params.put("token", SessionManager.getInstance().getToken());
        params.put("task_id", taskId);
        // Task completion goes to the ApiService method named receive.
        return RxHelper.applySchedulers(getApiService().receive(encryptParams(params)));
    }

    public Observable<Result<String>> submitRoleInfo(String roleInfo) {
        ArrayMap<String, Object> params = createBaseParams();
        params.put("token", SessionManager.getInstance().getToken());
        // roleInfo is sent as the caller formatted it and is signed in that same string form.
        params.put("roleInfo", roleInfo);
        return RxHelper.applySchedulers(getApiService().uploadRole(encryptParams(params)));
    }

    public Observable<Result<List<PayInfo>>> getPayInfos() {
        ArrayMap<String, Object> params = createBaseParams();
        params.put("token", SessionManager.getInstance().getToken());
        // The ApiService method here is getPayWays, so names on the two sides don't always match.
        return RxHelper.applySchedulers(getApiService().getPayWays(encryptParams(params)));
    }


    public Observable<Result<List<Task>>> getTasks() {
        ArrayMap<String, Object> params = createBaseParams();
        params.put("token", SessionManager.getInstance().getToken());
        return RxHelper.applySchedulers(getApiService().getTasks(encryptParams(params)));
    }

    public Observable<Result<TotalAsset>> getTotalAsset() {
        ArrayMap<String, Object> params = createBaseParams();
        params.put("token", SessionManager.getInstance().getToken());
        // Maps onto the getUserAssets method of ApiService.
        return RxHelper.applySchedulers(getApiService().getUserAssets(encryptParams(params)));
    }
}
