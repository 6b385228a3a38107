package com.zenvono.sdk.entity;

import java.util.List;

/**
 * 小号列表（api/services/ucuser_sub/account/list 的 data）：list 为小号，url 为小号寄售页地址。
 */
public class SmallAccount {
    private List<SmallAccountList> list;
    private String url;

    public List<SmallAccountList> getList() {
        return list;
    }

    public void setList(List<SmallAccountList> list) {
        this.list = list;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
