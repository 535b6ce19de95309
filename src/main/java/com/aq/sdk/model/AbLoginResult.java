package com.aq.sdk.model;

import java.util.List;

/**
 * A signed-in user as the SDK hands it to the game.
 */
public class AbLoginResult {
    private final String uid;
    private final String channel;
    private String token;
    private final String gameId;
    private String account;
    private List<ThirdAccount> accountList;
    private int identityStatus;
    private int age;
    private boolean bindPhone;

    public AbLoginResult(String uid, String channel, String token, String gameId) {
        this.uid = uid;
        this.channel = channel;
        this.token = token;
        this.gameId = gameId;
    }

    public String getUid() {
        return uid;
    }

    public String getChannel() {
        return channel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGameId() {
        return gameId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public List<ThirdAccount> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<ThirdAccount> accountList) {
        this.accountList = accountList;
    }

    public int getIdentityStatus() {
        return identityStatus;
    }

    public void setIdentityStatus(int identityStatus) {
        this.identityStatus = identityStatus;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    @Override
    public String toString() {
        return "AbLoginResult{uid=" + uid + ", channel=" + channel + ", gameId=" + gameId
                + ", account=" + account + ", accountList=" + accountList + "}";
    }
}
