package com.zenvono.sdk.entity.close;

/**
 * 可购买的卡；key 作为 api/pay/order/create（type 4）的 key 参数创建购卡订单。
 */
public class FengWanCard {
    private String key;

    public String getKey() {
        return key;
    }
}
