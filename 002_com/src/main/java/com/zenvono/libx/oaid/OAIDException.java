/*
 * Checked exception passed to IGetter.onOAIDGetError, for example with message "Unsupported".
 */
package com.zenvono.libx.oaid;

/**
 * 获取 OAID 失败
 */
public class OAIDException extends Exception {

    public OAIDException(String message) {
        super(message);
    }
}
