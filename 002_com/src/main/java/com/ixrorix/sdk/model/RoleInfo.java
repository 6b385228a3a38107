package com.ixrorix.sdk.model;

/**
 * 游戏上报的角色信息
 */
public class RoleInfo {
    public String roleId;
    public String roleName;
    public int roleLevel;
    public String zoneId;
    public String zoneName;
}
