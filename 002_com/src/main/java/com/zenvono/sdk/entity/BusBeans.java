/*
 * Small holder classes, each set only through its constructor, for passing one or two values
 * between parts of the app. Only RechargeBean implements Serializable, so only it can be written
 * out by Java serialization.
 */
package com.zenvono.sdk.entity;

import java.io.Serializable;

/**
 * 定义传递数据用到的实体bean
 */

public class BusBeans {

    public static class RechargeBean implements Serializable {

        public RechargeBean(int amount, String paymentId) {
            this.amount = amount;
            this.paymentId = paymentId;
        }

        /**
         * A whole-number amount; this class does not fix its unit.
         */
        public int amount;
        public String paymentId;
    }

    public static class RealNameBean {

        public RealNameBean(String realName) {
            this.realName = realName;
        }

        public String realName;
    }

    public static class BoundPhoneBean {

        public BoundPhoneBean(String phone) {
            this.phone = phone;
        }

        public String phone;
    }

    public static class NikeNameBean {

        public NikeNameBean(String nikeName) {

            this.nikeName = nikeName;
        }

        public String nikeName;
    }
}
