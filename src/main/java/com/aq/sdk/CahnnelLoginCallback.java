package com.aq.sdk;

public interface CahnnelLoginCallback {
    void onLogout();

    void onLoginSuccess(String userId, String token);

    void onFaild(String msg);
}
