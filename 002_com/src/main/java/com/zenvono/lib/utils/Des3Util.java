package com.zenvono.lib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加解密（本地保存的账号名、密码），DESede/CBC/PKCS5Padding，结果为 Base64 文本。
 * 密钥取 key 的 UTF-8 字节的前 24 字节（不足补 0），IV 为其前 8 字节，所以同一明文总得到同一密文。
 */
public class Des3Util {

    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    /**
     * @return Base64（不换行）密文；明文为 null 或加密失败时返回 ""
     */
    public static String encrypt(String plainText, String key) {
        if (plainText == null) {
            return "";
        }
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key);
            byte[] out = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @return 明文；密文为 null、不是本类生成的或密钥不对时返回 ""
     */
    public static String decrypt(String encryptText, String key) {
        if (encryptText == null) {
            return "";
        }
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, key);
            byte[] out = cipher.doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24);
        SecretKey secretKey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESedeKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, secretKey, new IvParameterSpec(Arrays.copyOf(keyBytes, 8)));
        return cipher;
    }
}
