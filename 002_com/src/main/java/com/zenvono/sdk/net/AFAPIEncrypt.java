/*
 * Collects key-value pairs in a map, turns them into a JSON object, encrypts the JSON bytes with
 * XXTea using the app key, and frames the result as one version byte, a four-byte little-endian
 * app id and the ciphertext. The add methods return the same instance, so calls can be chained.
 * encrypt reads the app id and key from the game singleton's parameters, so that singleton must be
 * set up before encrypt is called.
 */
package com.zenvono.sdk.net;

import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.ZenvoNoParameter;
import com.ixrorix.sdk.libx.ByteConvert;
import com.ixrorix.sdk.libx.encrypt.XXTea;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HEADER说明<p>
 * <p>
 * 1字节版本号+4字节appid+DATA的密文
 */
public class AFAPIEncrypt {
    private final HashMap<String, Object> map;

    private AFAPIEncrypt(HashMap<String, Object> map) {
        this.map = map;
    }

    /**
     * 构造
     */
    public static AFAPIEncrypt on() {
        return new AFAPIEncrypt(new HashMap<String, Object>());
    }

    public static AFAPIEncrypt on(String key, String val) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, val);
        return new AFAPIEncrypt(map);
    }

    public AFAPIEncrypt add(String key, Object val) {
        map.put(key, val);
        return this;
    }

    /**
     * A null map is ignored. Duplicate keys overwrite the values already stored.
     */
    public AFAPIEncrypt add(HashMap<String, Object> map) {
        if (map != null) {
            this.map.putAll(map);
        }
        return this;
    }

    public EncryptBean encrypt() {
        ZenvoNoParameter parameter = ZenvoNoGame.getInstance().getParameter();
        JSONObject jObj = new JSONObject();
        try {
            // If put throws, the loop stops and the remaining entries are skipped. Encryption
            // still goes ahead with whatever was added.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                jObj.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        byte[] encrypt = XXTea.encrypt(jObj.toString().getBytes(), parameter.getAppKey().getBytes());

        int version = 1;
        // parseInt throws NumberFormatException when the app id is not a decimal int.
        int appId = Integer.parseInt(parameter.getAppId());
        int dataLength = encrypt.length;
        // Size example: 20 ciphertext bytes give a buffer of 1 + 4 + 20 = 25 bytes.
        ByteBuffer allocate = ByteBuffer.allocate(1 + 4 + dataLength);
        // Little-endian order makes putInt write the app id lowest byte first.
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        // Only the first byte of the converted array is kept as the single version byte.
        byte versionByte = ByteConvert.Int2Bytes_LE(version)[0];
        allocate.put(versionByte);
        allocate.putInt(appId);
        allocate.put(encrypt);


        // The bean keeps the plain JSON text next to the framed bytes, so the JSON is serialized a
        // second time here.
        return new EncryptBean(version, appId, jObj.toString(), allocate.array());
    }

    /**
     * Returns the live map, so changes made through it reach the next encrypt.
     */
    public HashMap<String, Object> getMap() {
        return map;
    }

    /**
     * 数据类
     */
    public static class EncryptBean {
        /*---参照类的HEADER说明---*/
        public int version;
        public int appId;

        public String data;//原始数据

        public byte[] encryptData; //加密的数据

        public EncryptBean(int version, int appId, String data, byte[] encryptData) {
            this.version = version;
            this.appId = appId;
            this.data = data;
            this.encryptData = encryptData;
        }

        /**
         * The encrypted bytes are left out of the text form.
         */
        @Override
        public String toString() {
            return "{" +
                    "version=" + version +
                    ", appId=" + appId +
                    ", data='" + data + '\'' +
                    '}';
        }
    }
}
