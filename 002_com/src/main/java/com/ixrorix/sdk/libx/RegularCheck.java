package com.ixrorix.sdk.libx;

import java.util.regex.Pattern;

public class RegularCheck {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * 11 digits starting with 1.
     */
    public static boolean checkPhoneNumber(String mobile) {
        return mobile != null && PHONE.matcher(mobile).matches();
    }
}
