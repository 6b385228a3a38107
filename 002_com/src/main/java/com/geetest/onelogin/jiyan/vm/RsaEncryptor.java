/*
 * Encrypts bytes with raw RSA exponentiation, splitting the input into chunks that each fill one
 * key-sized block. Each encrypted block is written as a 4-byte big-endian length followed by its
 * bytes, and the blocks are concatenated in input order.
 */
package com.geetest.onelogin.jiyan.vm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;

public final class RsaEncryptor {

    /**
     * Key size in bits. keyBits/8 gives the block length: 1024 bits gives 128-byte blocks and
     * chunks of at most 117 bytes.
     */
    private int keyBits;

    public RsaEncryptor(int keyBits) {
        this.keyBits = keyBits;
    }

    public final byte[] encrypt(byte[] data, BigInteger exponent, BigInteger modulus) throws Throwable {
        int blockSize = this.keyBits / 8;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        int offset = 0;
        while (data.length > offset) {
            // Each chunk takes at most blockSize - 11 bytes, so 300 bytes with 128-byte blocks
            // split into 117, 117 and 66. Empty input produces no blocks and an empty result.
            int min = Math.min(data.length - offset, blockSize - 11);
            // When the whole input fits in one chunk, the input array is used directly instead of
            // being copied.
            byte[] chunk = (data.length != min || offset != 0) ? new byte[min] : data;
            if (data != chunk) {
                System.arraycopy(data, offset, chunk, 0, min);
            }
            if (chunk.length > blockSize - 1) {
                throw new Throwable("Message too large");
            }
            // Block layout: marker byte, 4-byte big-endian chunk length, chunk right-aligned at the end.
            byte[] block = new byte[blockSize];
            block[0] = 1;
            int length = chunk.length;
            block[1] = (byte) (length >> 24);
            block[2] = (byte) (length >> 16);
            block[3] = (byte) (length >> 8);
            block[4] = (byte) length;
            System.arraycopy(chunk, 0, block, blockSize - length, length);
            // The leading byte 1 makes the signed BigInteger positive.
            BigInteger message = new BigInteger(block);
            if (message.compareTo(modulus) > 0) {
                throw new Throwable("the message must be smaller than the modulue");
            }
            // toByteArray can add a sign byte or drop leading zeros, so encrypted blocks vary in
            // length. That is why each block is prefixed with its length.
            byte[] encrypted = message.modPow(exponent, modulus).toByteArray();
            dataOutputStream.writeInt(encrypted.length);
            dataOutputStream.write(encrypted);
            offset += min;
        }
        dataOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }
}
