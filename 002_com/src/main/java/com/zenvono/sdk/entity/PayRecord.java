/*
 * Payment-history entry and a parser for a server reply whose list key holds an array of orders.
 * getJsonFromString maps order_id, fee, subject, otype, time and status onto one PayRecord each.
 * It returns the full list, an empty list when the array is empty, or null on any parse failure.
 */
package com.zenvono.sdk.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayRecord {
    public String payId;//订单id
    public String payFee;//支付金额
    public String payTitle;//标题
    public String payType;//支付类型
    public long payTime;//支付时间
    public String payStatus;//订单状态

    public static List<PayRecord> getJsonFromString(String jsonString) {
        JSONArray jsonArray;
        List<PayRecord> list = null;
        try {
            // The list exists before parsing, unlike in CouponsBean, but the catch resets it. Any
            // failure still yields null, never a partial list.
            list = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(jsonString);
            // The top level must be an object with a list array. A bare array string throws and
            // gives null.
            jsonArray = jsonObject.getJSONArray("list");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                PayRecord payRecord = new PayRecord();
                payRecord.setPayId(jo.getString("order_id"));
                payRecord.setPayFee(jo.getString("fee"));
                payRecord.setPayTitle(jo.getString("subject"));
                // optInt makes otype the only optional key. A missing or non-numeric otype gives
                // 0, which is stored as the string "0".
                payRecord.setPayType(String.valueOf(jo.optInt("otype")));
                // Read as a long, unlike the int times in CouponsBean.
                payRecord.setPayTime(jo.getLong("time"));
                payRecord.setPayStatus(jo.getString("status"));
                list.add(payRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public String getPayTitle() {
        return payTitle;
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    @Override
    public String toString() {
        return "PayRecord{" +
                "payId='" + payId + '\'' +
                ", payFee='" + payFee + '\'' +
                ", payTitle='" + payTitle + '\'' +
                ", payType='" + payType + '\'' +
                ", payTime=" + payTime +
                ", payStatus='" + payStatus + '\'' +
                '}';
    }
}
