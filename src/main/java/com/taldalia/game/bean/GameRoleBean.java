package com.taldalia.game.bean;

/**
 * Role data in the game's "game_info" JSON (read with gson).
 */
public class GameRoleBean {
    private String roleID;
    private String eventType;

    public String getRoleID() {
        return roleID;
    }

    public String getEventType() {
        return eventType;
    }
}
