/*
 * Payment reply that holds only a data string and the real fee.
 */
package com.zenvono.sdk.entity.close;

public class NetWxNopay
{

    public String data;
    public int real_fee;


}
