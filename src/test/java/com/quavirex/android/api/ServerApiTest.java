/*
 * Checks ServerApi against AppTestBase's server: that every endpoint posts encrypted data to its
 * path, how signed parameters are built, and how answers reach HttpCallback. send subscribes a
 * call and records the outcome in got under the test's name. Tests wait until got holds the
 * expected number of entries, then compare with server's per-path request counts and last bodies.
 */
package com.quavirex.android.api;

import static org.junit.Assert.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmetia.zhiji.AppTestBase;
import com.quavirex.android.LywjApi;
import com.quavirex.android.crypto.Base64;
import com.quavirex.android.crypto.CryptoTest;
import com.quavirex.android.crypto.Md5;
import com.quavirex.android.entity.Precondition;
import com.quavirex.android.entity.Task;
import com.quavirex.android.entity.UserInfo;
import com.quavirex.android.json.GsonUtil;
import com.quavirex.android.net.http.HttpCallback;
import com.quavirex.android.net.http.Result;
import com.quavirex.android.util.SessionManager;

import org.junit.Test;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;

public class ServerApiTest extends AppTestBase {

    /** Records what each request's callback got, by name. */
    private final Map<String, Object> got = new ConcurrentHashMap<>();

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void send(String name, Observable call) {
        call.subscribe(new HttpCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                // ConcurrentHashMap refuses null values, so missing data is stored as the text
                // "null".
                got.put(name, result.getData() == null ? "null" : result.getData());
            }

            @Override
            public void onEmpty() {
                // A key of its own, so the flag never overwrites the entry written by onSuccess or
                // onError.
                got.put(name + ".empty", true);
            }

            @Override
            public void onError(int code, String msg) {
                got.put(name, code + " " + msg);
            }
        });
    }

    private void signInAs1001() {
        // Signed requests take token tok-1001 and user_id 1001 from this session.
        SessionManager.getInstance().saveUserInfo(GsonUtil.fromJson(
                "{\"token\":\"tok-1001\",\"user_id\":\"1001\"}", UserInfo.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyEndpointPostsEncryptedDataToItsPath() {
        signInAs1001();
        ServerApi api = ServerApi.getInstance();
        // Names match server paths, except sms2, which is a second request to the sms path through
        // sendSmsWithArea.
        send("areaCode", api.getAreaCodes());
        send("tokenpay", api.createOrder(8.2, 1, "gem", 102, "x"));
        send("wxpay", api.createPrepayOrder(68, "tok", "gem", "x"));
        send("newAddress", api.getAssetAddress(1));
        send("querypay", api.queryPrepayOrder("LY20240101000001"));
        send("info", api.checkPrecondition("app", "ch"));
        send("register", api.registerByPhone("13800000002", "1234", "+86"));
        send("userInfo", api.getUserInfo());
        send("receiveCoupon", api.useCoupon(201));
        send("orderDetail", api.getOrderDetail("LY20240101000001"));
        send("login", api.loginByPhone("13800000001", "1234"));
        send("coupon", api.getCoupons());
        send("receiveGift", api.exchangeGift(1));
        send("sms", api.sendSms("13800000001"));
        send("sms2", api.sendSmsWithArea("13800000001", "+852"));
        send("gift", api.getGifts());
        send("receive", api.completeTask(12));
        send("uploadRole", api.submitRoleInfo("{\"role\":\"r\"}"));
        send("payway", api.getPayInfos());
        send("task", api.getTasks());
        send("userAssets", api.getTotalAsset());
        // Counts only real answers; the .empty flags are left out of the 21.
        waitFor("21 answers", () -> got.keySet().stream().filter(k -> !k.endsWith(".empty")).count() == 21);
        // onEmpty only for the two answers without data.
        assertEquals(23, got.size());
        // 21 named entries plus the two flags make 23, so sms and sms2 each have both an entry and
        // a flag.
        assertTrue(got.containsKey("sms.empty") && got.containsKey("sms2.empty"));

        for (String name : got.keySet()) {
            // Removing every "2" and ".empty" maps sms2 and sms.empty onto the sms path, which got
            // two requests. No other name contains the digit 2.
            String path = name.replaceAll("2|\\.empty", "");
            assertEquals(path, path.equals("sms") ? 2 : 1, server.requests(path));
            JsonObject body = JsonParser.parseString(server.lastBody(path)).getAsJsonObject();
            // The body is a single field, data, holding the encrypted parameters.
            assertEquals(path, 1, body.size());
            // RSA blocks of 128 bytes, Base64-encoded.
            assertEquals(path, 0, Base64.decode(body.get("data").getAsString()).length % 128);
        }
        // Answers are parsed into their entity types: register yields a UserInfo, info a
        // Precondition, and task a list of Task.
        assertEquals("1002", ((UserInfo) got.get("register")).getUserId());
        assertEquals("ok", got.get("uploadRole"));
        assertEquals(1, ((Precondition) got.get("info")).getIsLywj());
        assertEquals(11, ((List<Task>) got.get("task")).get(0).getTaskDetails().get(0).getTaskId());
    }

    @Test
    public void signIsMd5OfSortedParametersWithAppKey() throws Exception {
        // The server's private key is not here: the requests are encrypted with a test key.
        KeyPair keys = CryptoTest.newKeys();
        // The private publicKey is swapped for the test key's public half so the bodies can be
        // decrypted. finally restores it, since the ServerApi singleton is shared by later tests.
        Field field = ServerApi.class.getDeclaredField("publicKey");
        field.setAccessible(true);
        Object embedded = field.get(ServerApi.getInstance());
        field.set(ServerApi.getInstance(), keys.getPublic());
        try {
            signInAs1001();
            send("info", ServerApi.getInstance().checkPrecondition("app7", "ch9"));
            send("tokenpay", ServerApi.getInstance().createOrder(5.0, 1, "gem", 7, "x"));
            waitFor("answers", () -> got.size() == 2);
            LywjApi sdk = LywjApi.getInstance();
            // The sign joins the parameters sorted by name as k=v with "&", appends "key=" and the
            // app key, hashes with MD5 and upper-cases the hex. The sign field is itself excluded.
            String sign = Md5.md5("appid=app7&channel=ch9&key=" + sdk.getAppKey()).toUpperCase();
            assertEquals(JsonParser.parseString("{\"appid\":\"app7\",\"channel\":\"ch9\",\"sign\":\"" + sign + "\"}"),
                    plain("info", keys));

            JsonObject order = plain("tokenpay", keys).getAsJsonObject();
            // 5.0 is sent as "5", and that same text goes into the signed string.
            assertEquals("5", order.get("amount").getAsString());
            // Alphabetical order mixes the caller's values (amount, c_id, coupon_id, desc, extra)
            // with the SDK's app id and channel and the session's token and user_id.
            sign = Md5.md5("amount=5&appid=" + sdk.getAppId() + "&c_id=1&channel=" + sdk.getChannel()
                    + "&coupon_id=7&desc=gem&extra=x&token=tok-1001&user_id=1001&key=" + sdk.getAppKey()).toUpperCase();
            assertEquals(sign, order.get("sign").getAsString());
        } finally {
            field.set(ServerApi.getInstance(), embedded);
        }
    }

    private static JsonElement plain(String path, KeyPair keys) throws Exception {
        // Takes the last body sent to the path, decrypts its data field with the test private key,
        // and parses the UTF-8 text as JSON.
        String data = JsonParser.parseString(server.lastBody(path)).getAsJsonObject().get("data").getAsString();
        return JsonParser.parseString(new String(CryptoTest.decrypt(data, keys), StandardCharsets.UTF_8));
    }

    @Test
    public void answersReachTheCallbackByCode() {
        // coupon answers with code 401 and a message; gift's data becomes a JSON string where a
        // list is expected.
        server.failWith("coupon", 401, "token expired");
        server.setData("gift", "\"not a list\"");
        send("coupon", ServerApi.getInstance().getCoupons());
        send("gift", ServerApi.getInstance().getGifts());
        waitFor("answers", () -> got.size() == 2);
        assertEquals("401 token expired", got.get("coupon"));
        // An answer that can't be read is a failed request.
        assertTrue(String.valueOf(got.get("gift")), String.valueOf(got.get("gift")).startsWith("-1 "));
    }
}
