package com.ixrorix.sdk.model;

/**
 * 融合下单结果
 */
public class CreateOrder {
    public String orderSN;
}
