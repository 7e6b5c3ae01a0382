/*
 * An order that the game asks the channel to pay; the amount is in hundredths of the currency unit.
 */
package com.xh.xaisdk.model;

import org.json.JSONObject;

/**
 * A plain holder: every field starts as null or 0 until its setter runs, and no setter checks its
 * value. serverId, productDesc, count, notifyUrl, roleCreateTime, guildName and others have
 * setters but no getters, so toString is the only place in this class that reads them.
 */
public class PayInfo {
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private int vipLevel;
    /**
     * An int, so it is 0 when the game never sets it.
     */
    private int balance;
    private String cpOrderId;
    /**
     * In hundredths: a price of 6.48 is set as 648. Being an int, the largest amount it can hold
     * is 2147483647, that is 21474836.47 units.
     */
    private int amount;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Stays 0 if never set; nothing here ties it to amount.
     */
    private int count;
    private String notifyUrl;
    private String extraData;
    private String currencyType;
    private String roleCreateTime;
    private String guildName;
    /**
     * Printed by toString through JSONObject's own text form, or as "null" when unset.
     */
    private JSONObject others;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setOthers(JSONObject others) {
        this.others = others;
    }

    @Override
    public String toString() {
        // String concatenation prints each unset string field as "null" and each unset int as 0,
        // so a fresh PayInfo gives "PayInfo{roleId=null, roleName=null, roleLevel=0, ...}". Every
        // field appears, notifyUrl and extraData included, so logging this writes all of them out.
        return "PayInfo{"
                + "roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId
                + ", serverName=" + serverName
                + ", vipLevel=" + vipLevel
                + ", balance=" + balance
                + ", cpOrderId=" + cpOrderId
                + ", amount=" + amount
                + ", productId=" + productId
                + ", productName=" + productName
                + ", productDesc=" + productDesc
                + ", count=" + count
                + ", notifyUrl=" + notifyUrl
                + ", extraData=" + extraData
                + ", currencyType=" + currencyType
                + ", roleCreateTime=" + roleCreateTime
                + ", guildName=" + guildName
                + ", others=" + others
                + "}";
    }
}
