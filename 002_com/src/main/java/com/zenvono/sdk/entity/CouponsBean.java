/*
 * Coupon record plus a parser that turns a JSON array string into a list of coupons.
 * getJsonFromString builds one bean per array element through the setters and returns either the
 * full list or null. The accessor names do not match the fields: getStart_time and getEnd_time
 * read start_ts and end_ts, and fee is filled from the server key money.
 */
package com.zenvono.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */

public class CouponsBean implements Serializable {
    private int id;//id
    private String fee;//优惠券金额
    private String name;//名称
    private String desc;//描述
    private int start_ts;//开始时间
    private int end_ts;//结束时间
    private String method;//使用范围
    private int is_first;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The accessor says start_time but reads start_ts, which is also the name used by toString and
     * the JSON key.
     */
    public int getStart_time() {
        return start_ts;
    }

    public void setStart_time(int start_time) {
        this.start_ts = start_time;
    }

    public int getEnd_time() {
        return end_ts;
    }

    public void setEnd_time(int end_time) {
        this.end_ts = end_time;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setIs_first(int is_first) {
        this.is_first = is_first;
    }

    public int getIs_first() {
        return is_first;
    }

    @Override
    public String toString() {
        return "CouponsBean{" +
                "id='" + id + '\'' +
                ", fee='" + fee + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", start_ts=" + start_ts +
                ", end_ts=" + end_ts +
                ", method='" + method + '\'' +
                ", is_first=" + is_first +
                '}';
    }

    /**
     * Every element must carry all eight keys, name, id, desc, end_ts, start_ts, money, method and
     * is_first. A missing key or a value of the wrong type throws.
     */
    public static List<CouponsBean> getJsonFromString(String jsonString) {
        JSONArray jsonArray;
        List<CouponsBean> list = null;
        try {
            jsonArray = new JSONArray(jsonString);
            int length = jsonArray.length();
            // The list is created only after the string parses as an array. A malformed string
            // therefore returns null, while "[]" returns an empty list.
            list = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                CouponsBean couponsBean = new CouponsBean();
                couponsBean.setName(j.getString("name"));
                couponsBean.setId(j.getInt("id"));
                couponsBean.setDesc(j.getString("desc"));
                couponsBean.setEnd_time(j.getInt("end_ts"));
                couponsBean.setStart_time(j.getInt("start_ts"));
                // The server key money, not fee, fills the fee field.
                couponsBean.setFee(j.getString("money"));
                couponsBean.setMethod(j.getString("method"));
                couponsBean.setIs_first(j.getInt("is_first"));
                list.add(couponsBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Items already parsed are dropped. A failure at any element, such as the third of
            // five, gives null rather than a two-item list.
            list = null;
        }

        return list;
    }

}
