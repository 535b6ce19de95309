package com.taldalia.sdk.verify;

/**
 * The result of the server's login verification. suc is false when the server refused or could
 * not be reached.
 */
public class UToken {
    private boolean suc;
    private String userID;
    private String sdkUserID;
    private String username;
    private String token;
    private String extension;

    public UToken() {
        this.suc = false;
    }

    public UToken(String userID, String sdkUserID, String username, String token, String extension) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.token = token;
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        return "{suc:" + suc + ", userID:" + userID + ", sdkUserID:" + sdkUserID + ", username:" + username + ", token:" + token + "}";
    }
}
