package com.zenvono.sdk.constant;

/**
 * 渠道支付配置
 */

public interface PayStyle {

    /**
     * Numeric channel codes. Only 1 and 2 are defined.
     */
    int Alipay = 1; // 支付宝支付
    int WeChat = 2; // 微信支付
}
