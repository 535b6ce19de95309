package com.taldalia.game.bean;

/**
 * Activation (action_type 1) or registration (2) report sent by GameInfoUtils through RequestProxy.
 */
public class AdParameter implements Cloneable {
    private int action_type;
    private String user_id;
    private String isOldUser;
    private String upload_platform;

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIsOldUser() {
        return isOldUser;
    }

    public void setIsOldUser(String isOldUser) {
        this.isOldUser = isOldUser;
    }

    public String getUpload_platform() {
        return upload_platform;
    }

    public void setUpload_platform(String upload_platform) {
        this.upload_platform = upload_platform;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
