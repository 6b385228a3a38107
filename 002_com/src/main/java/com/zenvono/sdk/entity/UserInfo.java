/*
 * Holds one signed-in account's data as a serializable object: identity ids, session token,
 * profile fields, real-name and adult flags, a numeric balance kept as text, role, extra data and
 * anti-addiction info. Every field is public, so callers can read and write it directly or through
 * the bean-style accessors. Some accessors use other names than their fields: "username" reads and
 * writes uid, and "regtype" reads and writes reg_type. addBalance changes the balance text in
 * place, and toMap copies a chosen subset of fields into a map under snake_case keys.
 */
package com.zenvono.sdk.entity;

import com.zenvono.sdk.entity.open.RoleInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;

public class UserInfo implements Serializable {
    public int status;
    public String uid;
    public String ucid;
    public String mobile;
    public String token;
    public String nickname;
    public String avatar;
    /**
     * Kept as a decimal string, not a number. addBalance parses it with Double.parseDouble, so it
     * must hold numeric text before that call: null throws NullPointerException and non-numeric
     * text throws NumberFormatException.
     */
    public String balance;
    public String openid;
    public String cp_name;//cp 游戏名称
    public boolean is_real;
    public boolean is_adult;
    public String sub_nickname;
    public String card_no;
    public String real_name;
    public boolean is_register;//判断用户是否为新用户
    public int reg_type;
    public int vip;
    public int rid;
    public int rtype;
    /**
     * Starts as an empty string rather than null, as do password and login_uk.
     */
    public String loginTime = "";
    public RoleInfo roleInfo;
    public String password = "";
    public boolean is_reset_password;
    /**
     * No accessor is declared for this flag, nor for login_uk or extdata; callers use the fields
     * directly.
     */
    public boolean isCheck = false;
    public String login_uk = "";
    /**
     * Not copied by toMap, so it is left out of the map view.
     */
    public HashMap<String, Object> extdata;
    /**
     * 防沉迷信息；null when the account has no anti-addiction limit.
     */
    public IndulgeInfo indulge;

    public String getCp_name() {
        return cp_name;
    }

    public void setCp_name(String cp_name) {
        this.cp_name = cp_name;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Returns uid, so the "username" entry that toMap writes is this same value.
     */
    public String getUsername() {
        return uid;
    }

    public void setUsername(String username) {
        this.uid = username;
    }

    public String getUcid() {
        return ucid;
    }

    public void setUcid(String ucid) {
        this.ucid = ucid;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getRtype() {
        return rtype;
    }

    public void setRtype(int rtype) {
        this.rtype = rtype;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getVip() {
        return vip;
    }
    public void setVip(int vip) {
        this.vip = vip;
    }
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean getIs_real() {
        return is_real;
    }

    public void setIs_real(boolean is_real) {
        this.is_real = is_real;
    }
    public boolean getIs_adult() {
        return is_adult;
    }

    public void setIs_adult(boolean is_adult) {
        this.is_adult = is_adult;
    }
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getSub_nickname() {
        return sub_nickname;
    }

    public void setSub_nickname(String sub_nickname) {
        this.sub_nickname = sub_nickname;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public boolean isIs_register() {
        return is_register;
    }

    public void setIs_register(boolean is_register) {
        this.is_register = is_register;
    }

    /**
     * Maps onto reg_type; toMap exports it under the key "regtype".
     */
    public int getRegtype() {
        return reg_type;
    }

    public void setRegtype(int regtype) {
        this.reg_type = regtype;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public UserInfo() {
        super();
    }

    /**
     * Argument order matters: userid is stored in ucid and username in uid, so passing them
     * swapped mixes up the two ids.
     */
    public UserInfo(String userid, String username, String token, String mobile) {
        super();
        this.ucid = userid;
        this.uid = username;
        this.token = token;
        this.mobile = mobile;
    }

    public boolean getIs_reset_password() {
        return is_reset_password;
    }

    public void setIs_reset_password(boolean is_reset_password) {
        this.is_reset_password = is_reset_password;
    }

    /**
     * Only a getter is declared; indulge is assigned through the public field.
     */
    public IndulgeInfo getIndulge() {
        return indulge;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    /**
     * Adds whole units to the parsed balance and writes it back with two fixed decimals. For
     * example, "12.5" plus 3 gives 15.5, which is stored as "15.50". The pattern has no required
     * integer digit, so a result of 0.5 is stored as ".50". DecimalFormat rounds half-even by
     * default and uses the default locale's symbols.
     */
    public void addBalance(int count) {
        double m = Double.parseDouble(balance);
        DecimalFormat df = new DecimalFormat(".00");
        m += count;
        balance = df.format(m);
    }

    /**
     * Builds a new map on each call, so changing the result does not change this object. Null
     * fields become null values, which HashMap accepts. The boolean and int fields are boxed. The
     * nickname, password, status, login time, role, indulge, rid, rtype and cp_name fields are not
     * included.
     */
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> tMap = new HashMap<>();
        tMap.put("token", token);
        tMap.put("username", uid);
        tMap.put("mobile", mobile);
        tMap.put("avatar", avatar);
        tMap.put("ucid", ucid);
        tMap.put("balance", balance);
        tMap.put("openid", openid);
        tMap.put("is_real", is_real);
        tMap.put("is_adult", is_adult);
        tMap.put("sub_nickname", sub_nickname);
        tMap.put("real_name", real_name);
        tMap.put("card_no", card_no);
        tMap.put("is_register", is_register);
        tMap.put("vip", vip);
        tMap.put("is_reset_password", is_reset_password);
        tMap.put("regtype", reg_type);
        return tMap;
    }
}
