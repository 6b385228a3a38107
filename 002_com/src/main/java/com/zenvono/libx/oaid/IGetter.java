/*
 * Callback that receives either the OAID string or the failure.
 */
package com.zenvono.libx.oaid;

/**
 * OAID 获取结果回调，二者只回调其一
 */
public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
