/*
 * Plain holder pairing a text value with an integer id, both set in the constructor and changeable
 * later through the getters and setters; it has no other logic.
 */
package com.zenvono.sdk.entity;

public class Customer {

    private String bt_text;
    private int bt_id;

    public Customer(String bt_text, int bt_id) {
        this.bt_text = bt_text;
        this.bt_id = bt_id;
    }

    public String getBt_text() {
        return bt_text;
    }

    public void setBt_text(String bt_text) {
        this.bt_text = bt_text;
    }

    public int getBt_id() {
        return bt_id;
    }

    public void setBt_id(int bt_id) {
        this.bt_id = bt_id;
    }
}
