/*
 * Static helpers that turn byte counts and progress shares into short display strings with one
 * decimal place.
 */
package com.zenvono.sdk.support.download.utils;

import java.text.DecimalFormat;

public class BtyeUtil {

    /*
    * 将字节数格式化为 B、KB 或 MB 字符串
    */
    public static String bytetoKb(long mbyte) {
        DecimalFormat df = new DecimalFormat("##0.0");
        if (mbyte >= 1024 && mbyte < (1024 * 1024)) {
            return "" + df.format(mbyte / 1024.0) + "KB";
        } else if (mbyte >= (1024 * 1024)) {
            return "" + df.format(mbyte / (1024.0 * 1024.0)) + "MB";
        } else {
            return "" + mbyte + "B";
        }
    }

    public static String bytesize(long max, long value) {
        DecimalFormat df = new DecimalFormat("##0.0");
        String str = "";
        // This works out to value*100/max, so value 1 of max 100000 gives 0.001, which formats as
        // 0.0%.
        double ot = value * 1000.0 / max;
        ot /= 10;

        if (ot > 0) {
            str = df.format(ot) + "%";
            // A positive share that rounds to 0.0 is shown as 0.1% instead.
            if ("0.0%".equals(str)) {
                str = "0.1%";
            }
        } else {
            str = "0.0%";
        }
        return str;
    }

}
