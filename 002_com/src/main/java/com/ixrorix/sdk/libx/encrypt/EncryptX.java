package com.ixrorix.sdk.libx.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要和编码
 */
public class EncryptX {

    private static final MD5 md5 = new MD5();
    private static final Base64X base64 = new Base64X();

    public static MD5 md5() {
        return md5;
    }

    public static Base64X base64() {
        return base64;
    }

    public static class MD5 {
        /**
         * Lower-case hex of the UTF-8 bytes' MD5.
         */
        public String encode(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
                StringBuilder builder = new StringBuilder();
                for (byte b : digest) {
                    builder.append(String.format("%02x", b & 0xff));
                }
                return builder.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class Base64X {
        public byte[] decode(String text) {
            return Base64.decode(text, Base64.DEFAULT);
        }
    }
}
