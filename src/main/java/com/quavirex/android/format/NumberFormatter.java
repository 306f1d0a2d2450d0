/*
 * Static text helpers for amounts: dropping a lone .0 from a double, detecting CJK ideographs, and
 * floor-rounded display strings with up to two or six decimals.
 */
package com.quavirex.android.format;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberFormatter {

    public static String trimZeroFraction(double amount) {
        // String.valueOf can give scientific form: 1.0E10 splits into 1 and 0E10, whose fraction
        // is not just 0, so it comes back unchanged, while 12.0 returns 12.
        String source = String.valueOf(amount);
        String[] parts = source.split("\\.");
        if (parts.length > 1) {
            String fraction = parts[1];
            if (fraction.length() == 1 && "0".equals(fraction)) {
                return parts[0];
            }
        }
        return source;
    }
    public static boolean containsChinese(String str) {
        // Covers code points U+4E00 to U+9FA5; find reports a match anywhere in the string.
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    public static String formatAmountOrTilde(double amount) {
        // NaN and zero both display as ~.
        if (Double.isNaN(amount)) {
            return "~";
        }
        if (amount == 0) {
            return "~";
        }
        DecimalFormat df;
        // Values below 100, negatives included, use 0.## so a leading zero is kept: 0.5 gives 0.5.
        if (amount <= 1) {
            df = new DecimalFormat("0.##");
        } else if (amount < 100) {
            df = new DecimalFormat("0.##");
        } else if (amount >= 100 && amount <= 10000) {
            df = new DecimalFormat("###.##");
        } else if (amount > 1000 && amount <= 10000) {
            df = new DecimalFormat("###.##");
        } else if (amount > 10000 && amount <= 100000000) {
            df = new DecimalFormat("###.##");
        } else {
            // Above 100000000 the fraction is dropped entirely.
            df = new DecimalFormat("###");
        }
        // FLOOR rounds toward negative infinity: 12345.678 gives 12345.67 and -0.005 gives -0.01.
        // These patterns add no grouping, and separators follow the default locale.
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(amount);
    }

    /**
     * Same tiers as formatAmountOrTilde but with up to six decimals, and NaN or zero give 0.
     */
    public static String formatAmount(double amount) {
        if (Double.isNaN(amount)) {
            return "0";
        }
        if (amount == 0) {
            return "0";
        }
        DecimalFormat df;
        if (amount <= 1) {
            df = new DecimalFormat("0.######");
        } else if (amount < 100) {
            df = new DecimalFormat("0.######");
        } else if (amount >= 100 && amount <= 10000) {
            df = new DecimalFormat("###.######");
        } else if (amount > 1000 && amount <= 10000) {
            df = new DecimalFormat("###.######");
        } else if (amount > 10000 && amount <= 100000000) {
            df = new DecimalFormat("###.######");
        } else {
            df = new DecimalFormat("###");
        }
        // For example, 0.1234567 floors to 0.123456.
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(amount);
    }
}
