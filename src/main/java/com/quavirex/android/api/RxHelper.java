package com.quavirex.android.api;

import com.quavirex.android.d.b.c;
import com.quavirex.android.d.b.f;
import com.quavirex.android.d.b.p.d;

import java.util.concurrent.TimeUnit;

public class RxHelper {

    /**
     * @param count 计时秒数
     * @return 发射每次发射的数
     */

    public static c<Integer> countdown(int count) {
        // A negative count is treated as 0.
        if (count < 0) count = 0;
        final int start = count;
        return c.a(0L, 1L, TimeUnit.SECONDS).a()
                .b(com.quavirex.android.d.b.t.a_2.b())
                .a(com.quavirex.android.d.b.m.b.a_2.a())
                .a(new d<Long, Integer>() {
                    @Override
                    public Integer a(Long aLong) {
                        // Maps n to start - n. For count 3, n = 0..3 gives 3, 2, 1, 0, matching
                        // the count + 1 passed below.
                        return start - aLong.intValue();
                    }
                })
                .a(count + 1);
    }

    /**
     * Every ServerApi request passes through this method before it is returned.
     */
    public static <T> f<T> applySchedulers(f<T> call) {
        return call.b(com.quavirex.android.d.b.t.a_2.c()).a(com.quavirex.android.d.b.m.b.a_2.a());
    }

}
