package com.ixrorix.sdk.libx.encrypt;

import org.xxtea.XXTEA;

public class XXTea {

    public static byte[] encrypt(byte[] data, byte[] key) {
        return XXTEA.encrypt(data, key);
    }
}
