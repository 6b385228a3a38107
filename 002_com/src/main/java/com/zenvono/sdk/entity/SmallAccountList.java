package com.zenvono.sdk.entity;

/**
 * 一个小号。status 0 为可玩小号，2 为寄售小号；is_default 为 1 时是默认小号；subtoken 用于切换登录。
 */
public class SmallAccountList {
    private int id;
    private String subtoken;
    private int status;
    private String cp_name;
    private String cp_uid;
    private int is_default;
    private int role_count;
    private RoleInfoBean role_info;
    /**
     * Not from the server: set on the first row of each status group, which shows the group
     * title.
     */
    private boolean isFirst;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubtoken() {
        return subtoken;
    }

    public void setSubtoken(String subtoken) {
        this.subtoken = subtoken;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCp_name() {
        return cp_name;
    }

    public void setCp_name(String cp_name) {
        this.cp_name = cp_name;
    }

    public String getCp_uid() {
        return cp_uid;
    }

    public void setCp_uid(String cp_uid) {
        this.cp_uid = cp_uid;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public int getRole_count() {
        return role_count;
    }

    public void setRole_count(int role_count) {
        this.role_count = role_count;
    }

    public RoleInfoBean getRole_info() {
        return role_info;
    }

    public void setRole_info(RoleInfoBean role_info) {
        this.role_info = role_info;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    /**
     * 小号下的角色（名字和等级）。
     */
    public static class RoleInfoBean {
        private String role_name;
        private String role_level;

        public String getRole_name() {
            return role_name;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public String getRole_level() {
            return role_level;
        }

        public void setRole_level(String role_level) {
            this.role_level = role_level;
        }
    }
}
