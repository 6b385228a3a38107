/*
 * Data holder for the activity list response: a wrapper around one list of ActivityBean items,
 * each with getter and setter pairs except open_method, which is a public field with only a
 * getter.
 */
package com.zenvono.sdk.entity;

import java.util.List;

/**
 * 活动列表（api/user/activity/list 的 data）。
 */
public class ActivityList {
    /**
     * Null until setList or the parser assigns it, so a response without a list leaves it null
     * rather than empty.
     */
    private List<ActivityBean> list;

    /**
     * Returns the stored reference itself, so changing the returned list changes this object's
     * list.
     */
    public List<ActivityBean> getList() {
        return list;
    }

    public void setList(List<ActivityBean> list) {
        this.list = list;
    }

    /**
     * 一个活动。status：0 未开始，1 进行中，其他为已结束；open_method 为 1 时在用户中心内打开 url，
     * 否则用外部浏览器打开。
     */
    public static class ActivityBean {
        private String id;
        private String name;
        private String desc;
        private String cover;
        /**
         * An int, so a missing status defaults to 0 and reads as not started.
         */
        private int status;
        private String url;
        /**
         * Public and without a setter, unlike the other fields; its default of 0 means external
         * browser under the class rule.
         */
        public int open_method;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Backed by open_method. The accessor name does not match the JSON key.
         */
        public int getOpenMethod() {
            return open_method;
        }
    }
}
