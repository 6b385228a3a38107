/*
 * Carries one report about the player's role from the game to TwAPI.submitExtendData. Of its many
 * fields, that method reads only the type, the role id, name and level, and the server id and
 * name, through the getters below. It chooses the core's role event from dataType and drops the
 * report for any other value.
 */
package com.eltator.game.sdk;

/**
 * The game's role report. dataType: 2 create role, 3 enter game, 4 level up.
 */
public class TWUserExtraData {
    private String eventType;
    private String additionalParameters;
    private int userID;
    private String serverID;
    private String serverName;
    private String roleName;
    /**
     * Kept as text although the core wants a number: submitExtendData parses it with
     * Integer.parseInt, so "15" becomes 15. "Lv15" or null is logged instead, and the level is
     * left as RoleInfo sets it while the report is still sent.
     */
    private String roleLevel;
    private String roleID;
    private String moneyNum;
    private long roleCreateTime;
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    private long power;
    private int professionid;
    private String profession;
    private int roleGender;
    private int professionroleid;
    private String professionrolename;
    private int vip;
    private String roleGradeDesc;
    private long roleGradeUTime;
    private String balance;
    private String totalPayAmount;
    private long totalOnlineTime;
    /**
     * Defaults to 0, which maps to no role event, so a report whose type was never set is dropped
     * with a warning rather than sent.
     */
    private int dataType;

    public void setEventType(String eventType) { this.eventType = eventType; }
    public void setAdditionalParameters(String additionalParameters) { this.additionalParameters = additionalParameters; }
    public void setUserID(int userID) { this.userID = userID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public void setMoneyNum(String moneyNum) { this.moneyNum = moneyNum; }
    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public void setGuildId(String guildId) { this.guildId = guildId; }
    public void setGuildName(String guildName) { this.guildName = guildName; }
    public void setGuildLevel(String guildLevel) { this.guildLevel = guildLevel; }
    public void setGuildLeader(String guildLeader) { this.guildLeader = guildLeader; }
    public void setPower(long power) { this.power = power; }
    public void setProfessionid(int professionid) { this.professionid = professionid; }
    public void setProfession(String profession) { this.profession = profession; }
    public void setRoleGender(int roleGender) { this.roleGender = roleGender; }
    public void setProfessionroleid(int professionroleid) { this.professionroleid = professionroleid; }
    public void setProfessionrolename(String professionrolename) { this.professionrolename = professionrolename; }
    public void setVip(int vip) { this.vip = vip; }
    public void setRoleGradeDesc(String roleGradeDesc) { this.roleGradeDesc = roleGradeDesc; }
    public void setRoleGradeUTime(long roleGradeUTime) { this.roleGradeUTime = roleGradeUTime; }
    public void setBalance(String balance) { this.balance = balance; }
    public void setTotalPayAmount(String totalPayAmount) { this.totalPayAmount = totalPayAmount; }
    public void setTotalOnlineTime(long totalOnlineTime) { this.totalOnlineTime = totalOnlineTime; }
    public void setDataType(int dataType) { this.dataType = dataType; }

    /**
     * serverID and serverName become the RoleInfo zone id and zone name.
     */
    public String getServerID() { return serverID; }
    public String getServerName() { return serverName; }
    public String getRoleName() { return roleName; }
    public String getRoleLevel() { return roleLevel; }
    /**
     * roleID and roleName pass to RoleInfo unchanged; only the level is converted.
     */
    public String getRoleID() { return roleID; }
    public int getDataType() { return dataType; }
}
