// Stand-in for the account core of the overseas SDK (com.aq.sdk.account, a sign-in service client
// shipped as a library): a plain stand-in that lets the project's code run.
package com.aq.sdk.account.bean;

public class RoleInfo {
    public String serverId;
    public String serverName;
    public String roleName;
    public String roleId;
    public String roleLevel;
    public long roleCreateTime;
    public String originalServerId;
    public int type;
}
