/*
 * Holds one purchase as the game describes it, filled through setters before the game hands it to
 * TwAPI.payV2. payV2 reads price, product name and description, role id, name and level, and
 * server id and name through the getters and copies them into the core's OrderInfo; the order id
 * is made there, not here.
 */
package com.eltator.game.sdk;

/**
 * The game's pay order.
 */
public class TWPayParams {
    private String userId;
    private int buyNum;
    private int coinNum;
    private String extension;
    /**
     * Passed unchanged as OrderInfo.fee; no unit conversion happens on the way.
     */
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Together with roleName, roleLevel, serverId and serverName, this becomes the role and zone
     * fields of the order.
     */
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;

    public void setUserId(String userId) { this.userId = userId; }
    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public void setCoinNum(int coinNum) { this.coinNum = coinNum; }
    public void setExtension(String extension) { this.extension = extension; }
    public void setPrice(int price) { this.price = price; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setVip(String vip) { this.vip = vip; }

    public int getPrice() { return price; }
    public String getProductName() { return productName; }
    public String getProductDesc() { return productDesc; }
    public String getRoleId() { return roleId; }
    public int getRoleLevel() { return roleLevel; }
    public String getRoleName() { return roleName; }
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
}
