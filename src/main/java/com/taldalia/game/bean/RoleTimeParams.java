package com.taldalia.game.bean;

/**
 * Play time of one role on one day, kept as JSON in the "gif_role_time_cache" preference.
 */
public class RoleTimeParams {
    private String roleId;
    private String date;
    private int durationTime;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }
}
