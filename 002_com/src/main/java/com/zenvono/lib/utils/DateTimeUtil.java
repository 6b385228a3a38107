package com.zenvono.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateTimeUtil {

    /**
     * 登录时间（毫秒时间戳字符串）格式化为 "yyyy-MM-dd HH:mm"；不是数字时原样返回
     */
    public static String getLoginDate(String millis) {
        try {
            long time = Long.parseLong(millis.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
        } catch (Exception e) {
            return millis;
        }
    }
}
