// Stand-in for the union SDK's game role, as the game sets it.
package com.zenrotor.huounion.sdk.user;

public class HuoUnionUserInfo {
    private final String roleId;
    private final String roleName;
    private final String serverName;
    private final int roleLevel;
    private final int roleVip;

    public HuoUnionUserInfo(String roleId, String roleName, String serverName, int roleLevel, int roleVip) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverName = serverName;
        this.roleLevel = roleLevel;
        this.roleVip = roleVip;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerName() {
        return serverName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getRoleVip() {
        return roleVip;
    }
}
