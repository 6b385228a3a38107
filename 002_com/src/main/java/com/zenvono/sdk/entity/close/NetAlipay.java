/*
 * Alipay payment reply: protocol, data, result type and the real fee.
 */
package com.zenvono.sdk.entity.close;

public class NetAlipay
{

    public String protocol;
    public String data;
    public String restype;
    public int real_fee;


}
