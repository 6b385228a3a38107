package com.zenvono.sdk.entity.close;

import com.ixrorix.sdk.model.OrderInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 后台返回信息
 */
public class ZenvonoOrder implements Serializable {
    /**
     * Because the class is Serializable, every field type must be too, including ZenvonoCoupon,
     * OrderInfo and ZenvonoPayMethod.
     */
    public String product_name;
    public String product_desc;
    /**
     * balance and fee are strings, so parse them before comparing amounts.
     */
    public String balance; //用户本身余额
    public String fee;
    public String order_sn;
    public int payStyle = 0;    //相关支付方式的展示
    public List<ZenvonoCoupon> coupons;
    /**
     * Coupon list of the newer pay page (PayPageStateFactory sorts it in place: usable first).
     */
    public List<ZenvonoCoupon> coupons2;
    public OrderInfo cpOrderInfo;
    public HashMap<String,ZenvonoPayMethod> pay_methods;

    public int paymethod_pay_type;

    public boolean is_f;
}
