/*
 * Checks the entity classes' JSON keys and Parcelable round trips, and how coupons sort. The
 * fixtures give a value for every field; assertKeys reads a fixture with Gson and writes it back,
 * and assertParcels also passes the object through a Parcel first. Both compare parsed JSON trees,
 * so key order and whitespace don't matter.
 */
package com.quavirex.android.entity;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

    /**
     * Default Gson settings, so the key names must come from the entity classes themselves, and
     * null fields are left out when writing.
     */
    private static final Gson GSON = new Gson();

    static final String COUPON = "{\"coupon_id\":7,\"name\":\"n\",\"coin\":\"USDT\",\"receive_start_time\":\"a\","
            + "\"receive_end_time\":\"b\",\"use_start_time\":\"c\",\"use_end_time\":\"d\",\"limit\":\"10\","
            + "\"reduction\":\"2\",\"receive\":1,\"status\":2}";
    static final String GIFT = "{\"gift_id\":3,\"name\":\"n\",\"detail\":\"d\",\"usage\":\"u\",\"start_time\":\"s\","
            + "\"end_time\":\"e\",\"code\":\"c\",\"receive\":1,\"surplus\":\"8\",\"num\":9,\"status\":2}";
    static final String ASSETS = "{\"recharge_status\":1,\"withdraw_status\":2,\"currencyId\":3,\"name\":\"n\","
            + "\"symbol\":\"s\",\"logo\":\"l\",\"gas\":0.1,\"gas_multiples\":0.2,\"withdraw_fee\":0.3,\"withdraw_min\":0.4,"
            + "\"total\":0.5,\"useable\":0.6,\"frost\":0.7,\"totalCny\":0.8,\"totalUsdt\":0.9,\"address\":\"a\"}";
    static final String ORDER = "{\"order_no\":\"o\",\"date\":\"d\",\"pay_way\":\"p\",\"amount\":8.2,\"status\":1,"
            + "\"price_type\":2,\"balance\":50.5}";
    static final String PREPAY = "{\"url\":\"u\",\"order_no\":\"o\"}";
    static final String TASK_DETAIL = "{\"task_id\":11,\"name\":\"n\",\"status\":2}";

    /** Reading then writing gives the same JSON only where every key is read. */
    private static void assertKeys(String json, Class<?> type) {
        // A key no field reads comes back absent, because default Gson omits null fields, and the
        // trees then differ.
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(GSON.toJson(GSON.fromJson(json, type))));
    }

    @Test
    public void jsonKeys() {
        assertKeys(COUPON, Coupon.class);
        assertKeys(GIFT, Gift.class);
        assertKeys(ASSETS, Assets.class);
        assertKeys(ORDER, OrderDetail.class);
        assertKeys(PREPAY, PrepayOrder.class);
        // Task nests a TaskDetail list, TotalAsset an Assets list and PayInfo a Coupon list, so
        // the nested classes' keys are checked here too.
        assertKeys("{\"start_time\":\"s\",\"end_time\":\"e\",\"mission\":\"m\",\"detail\":[" + TASK_DETAIL + "]}", Task.class);
        assertKeys("{\"token\":\"t\",\"user_id\":\"1\",\"headimgurl\":\"h\",\"nickname\":\"n\",\"message\":\"m\",\"phone\":\"p\"}", UserInfo.class);
        assertKeys("{\"total\":1.5,\"totalUsdt\":2.5,\"assets\":[" + ASSETS + "]}", TotalAsset.class);
        assertKeys("{\"c_id\":1,\"name\":\"n\",\"logo\":\"l\",\"recharge_status\":1,\"withdraw_status\":2,\"balance\":3.5,"
                + "\"ratio\":0.15,\"price_type\":1,\"coupon\":[" + COUPON + "]}", PayInfo.class);
        assertKeys("{\"appid\":\"a\",\"islywj\":1,\"name\":\"n\",\"url\":\"u\"}", Precondition.class);
        assertKeys("{\"address\":\"a\"}", AssetAddress.class);
        assertKeys("{\"code\":\"+86\",\"name\":\"n\"}", AreaCode.class);
        assertKeys("{\"content\":\"c\",\"formatdate\":\"f\",\"imgs\":[{\"img\":\"i\"}],\"newstitle\":\"t\",\"url\":\"u\"}", Message.class);
    }

    private static <T extends Parcelable> void assertParcels(String json, Class<T> type, Parcelable.Creator<T> creator) {
        // Parcels come from a pool and are recycled once the copy has been read.
        Parcel parcel = Parcel.obtain();
        GSON.fromJson(json, type).writeToParcel(parcel, 0);
        // Writing leaves the position at the end; rewinding to 0 lets createFromParcel read from
        // the start.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // Zero bytes left proves the reader consumed exactly what writeToParcel wrote.
        assertEquals(0, parcel.dataAvail());
        parcel.recycle();
        // Comparing the copy as JSON shows every field survived the parcel.
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(GSON.toJson(copy)));
    }

    @Test
    public void parcelRoundTrips() {
        assertParcels(COUPON, Coupon.class, Coupon.CREATOR);
        assertParcels(GIFT, Gift.class, Gift.CREATOR);
        assertParcels(ASSETS, Assets.class, Assets.CREATOR);
        assertParcels(ORDER, OrderDetail.class, OrderDetail.CREATOR);
        assertParcels(PREPAY, PrepayOrder.class, PrepayOrder.CREATOR);
        assertParcels(TASK_DETAIL, Task.TaskDetail.class, Task.TaskDetail.CREATOR);
    }

    @Test
    public void couponsSortByLimitAsANumber() {
        List<Coupon> coupons = new ArrayList<>();
        // Limits are strings; in numeric order 5.5, 20, 100 come after "x", which does not parse
        // as a number, while plain string order would give "100", "20", "5.5".
        for (String limit : new String[]{"100", "20", "x", "5.5"}) {
            coupons.add(GSON.fromJson("{\"limit\":\"" + limit + "\"}", Coupon.class));
        }
        Collections.sort(coupons);
        List<String> limits = new ArrayList<>();
        for (Coupon coupon : coupons) {
            limits.add(coupon.getLimit());
        }
        assertEquals(List.of("x", "5.5", "20", "100"), limits);
    }
}
