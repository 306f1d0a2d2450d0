/*
 * Fixes the number formatting helpers and RechargeActivity's payment arithmetic with worked
 * examples. It runs under Robolectric because RechargeActivity is instantiated.
 */
package com.quavirex.android.format;

import static org.junit.Assert.*;

import com.quavirex.android.ui.pay.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberFormatterTest {

    @Test
    public void amountsByRangeFloored() {
        assertEquals("~", NumberFormatter.formatAmountOrTilde(Double.NaN));
        assertEquals("~", NumberFormatter.formatAmountOrTilde(0));
        // Two decimals rounded down toward negative infinity: 1.239 gives 1.23 but -1.239 gives
        // -1.24; NaN and 0 give a tilde, and 123456789.99 keeps no fraction.
        assertEquals("1.23", NumberFormatter.formatAmountOrTilde(1.239));
        assertEquals("-1.24", NumberFormatter.formatAmountOrTilde(-1.239));
        assertEquals("12345.67", NumberFormatter.formatAmountOrTilde(12345.678));
        assertEquals("123456789", NumberFormatter.formatAmountOrTilde(123456789.99));

        // formatAmount keeps up to six decimals rounded down, and NaN and 0 both give "0".
        assertEquals("0", NumberFormatter.formatAmount(Double.NaN));
        assertEquals("0", NumberFormatter.formatAmount(0));
        assertEquals("3.141592", NumberFormatter.formatAmount(3.14159265));
        assertEquals("150000000", NumberFormatter.formatAmount(150000000.5));

        assertEquals("5", NumberFormatter.trimZeroFraction(5.0));
        assertEquals("5.5", NumberFormatter.trimZeroFraction(5.5));
        // Only a zero fraction is dropped; 1e10 keeps the scientific form that Double.toString
        // gives it.
        assertEquals("1.0E10", NumberFormatter.trimZeroFraction(1e10));
        assertTrue(NumberFormatter.containsChinese("USDT 币"));
        assertFalse(NumberFormatter.containsChinese("USDT"));
    }

    @Test
    public void rechargePayAmountRoundsUpAndShowsFloored() {
        // The activity is only built, not created, so its methods serve as plain arithmetic.
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).get();
        // 10 x 0.1234 = 1.234, rounded up to 1.24.
        assertEquals(1.24, recharge.calcPayAmount(10, 0.1234), 0);
        // The decimal product, not the binary one: 3 x 0.1 is 0.3.
        assertEquals(0.3, recharge.calcPayAmount(3, 0.1), 0);

        assertEquals("0", recharge.formatAmount(0));
        // Six decimals rounded down: 0.0000213 gives 0.000021 and 12345.1234567 gives
        // 12345.123456.
        assertEquals("0.000021", recharge.formatAmount(0.0000213));
        assertEquals("12345.123456", recharge.formatAmount(12345.1234567));
        assertEquals("150000000", recharge.formatAmount(150000000.5));
    }
}
