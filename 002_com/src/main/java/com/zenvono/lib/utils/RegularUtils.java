/*
 * Validates phone-number input against one precompiled pattern.
 */
package com.zenvono.lib.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class RegularUtils {

    /**
     * Anchored and used with matches(), so "1" plus exactly ten digits passes while 10 or 12
     * digits fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * 手机号：以 1 开头的 11 位数字
     */
    public static boolean checkPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
