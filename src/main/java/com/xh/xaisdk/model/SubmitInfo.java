/*
 * A role report from the game; submitAction is the report point (0 to 5).
 */
package com.xh.xaisdk.model;

import org.json.JSONObject;

/**
 * Every field but submitAction is a String, so levels and power arrive as text, a role level of 30
 * as "30", and nothing here parses or checks them.
 */
public class SubmitInfo {
    private String power;
    private String professionId;
    private String professionName;
    private String guildId;
    private String guildName;
    private String guildTitleId;
    private String guildTitleName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleGender;
    private String roleCreateTime;
    private String serverId;
    private String serverName;
    private String vipLevel;
    /**
     * An unset submitAction is 0, which is itself one of the report points, so an unset value
     * cannot be told apart from 0; the setter takes any int without a range check.
     */
    private int submitAction;
    private JSONObject others;

    /**
     * power, the profession, guild, gender and creation-time fields and others have setters only;
     * no code in this class reads them back.
     */
    public void setPower(String power) {
        this.power = power;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildTitleId(String guildTitleId) {
        this.guildTitleId = guildTitleId;
    }

    public void setGuildTitleName(String guildTitleName) {
        this.guildTitleName = guildTitleName;
    }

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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getServerId() {
        return serverId;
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

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getSubmitAction() {
        return submitAction;
    }

    public void setSubmitAction(int submitAction) {
        this.submitAction = submitAction;
    }

    public void setOthers(JSONObject others) {
        this.others = others;
    }
}
