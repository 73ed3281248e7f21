/*
 * Role and zone data that the game fills and the SDK reads: OrderGenerateService sends the zone
 * id, role id and role name with an order, and SetGameInfoService hands the role id back on
 * success. Serializable, so it can be put into an Intent or Bundle.
 */
package com.dralato.release.model;

import java.io.Serializable;

public class GameInfo implements Serializable {
    private String roleId;
    private String roleName;
    /**
     * Kept as text, so any numeric comparison of levels has to parse it first.
     */
    private String roleLevel;
    private String zoneId;
    private String zoneName;
    /**
     * Separate from zoneId; the order request takes zoneId and not this.
     */
    private String serverId;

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

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
