/*
 * Formats counts for display: values under 10000, negatives included, stay plain digits, and
 * larger ones become ten-thousand units with the 万 suffix.
 */
package com.galmera.tv.yd.utils;

import java.text.DecimalFormat;

public class CountUtil {

    public static DecimalFormat myformat = new DecimalFormat("0.00");

    public static String judge(int count) {
        String resolt = "";
        if (count < 10000) {
            resolt = count + "";
        } else {
            // For example 123456 gives 12.35万 through the shared two-decimal format.
            resolt = myformat.format((float) count / 10000) + "万";
        }
        return resolt;
    }

    public static String judge(long count) {
        String resolt = "";
        if (count < 10000) {
            resolt = count + "";
        } else {
            resolt = myformat.format((float) count / 10000) + "万";
        }
        return resolt;

    }
}
