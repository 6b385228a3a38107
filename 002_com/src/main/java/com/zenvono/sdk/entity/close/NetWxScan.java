/*
 * Scan payment reply: pay type and method, URL, payment id and real fee.
 */
package com.zenvono.sdk.entity.close;

public class NetWxScan
{

    public String pay_type;
    public String url;
    public String pay_method;
    public String payment_id;
    public int real_fee;


}
