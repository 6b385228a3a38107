/*
 * Holds a player's zone and role details, filled either by the five-argument constructor or field
 * by field.
 */
package com.zenvono.sdk.entity.open;

public class RoleInfo
{
    public String zone_id;
    public String zone_name;
    public String role_id;
    public int role_level;
    public String role_name;
    /**
     * 转生等级；reportRole does not carry it, so it stays 0 unless set.
     */
    public int shift_level;

    public RoleInfo(String zone_id, String zone_name, String role_id, int role_level ,String role_name){
        this.zone_id = zone_id;
        this.zone_name = zone_name;
        this.role_id = role_id;
        this.role_level = role_level;
        this.role_name = role_name;
    }

    /**
     * The no-argument form leaves the strings null and the ints zero, so callers assign the fields
     * afterwards.
     */
    public RoleInfo(){}
}
