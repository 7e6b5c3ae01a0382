/*
 * Stand-in for the QuickGame SDK's role description.
 */
package com.quickgame.android.sdk.bean;

/**
 * Holds a role's seven fields, all as strings and set one by one; none can be read back except
 * through toString, which lists them all.
 */
public class QGRoleInfo {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vipLevel;
    private String roleBalance;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    @Override
    public String toString() {
        return "QGRoleInfo{"
                + "roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId
                + ", serverName=" + serverName
                + ", vipLevel=" + vipLevel
                + ", roleBalance=" + roleBalance
                + "}";
    }
}
