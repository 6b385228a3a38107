package com.ixrorix.sdk.libx;

public class ByteConvert {

    /**
     * The int as 4 bytes, lowest byte first.
     */
    public static byte[] Int2Bytes_LE(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}
