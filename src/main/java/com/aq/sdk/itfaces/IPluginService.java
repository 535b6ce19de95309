package com.aq.sdk.itfaces;

import android.app.Activity;

public interface IPluginService {
    void init(Activity activity);

    boolean supportService();

    void showService(Activity activity);

    void userLogout();

    void setPushToken(String token);

    void updateUserInfo();
}
