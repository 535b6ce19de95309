package com.aq.sdk.itfaces;

import android.app.Activity;

import com.aq.sdk.base.model.SdkConfig;
import com.aq.sdk.model.PayInfo;
import com.aq.sdk.model.UserRoleInfo;

/**
 * A channel SDK (account and/or pay) that AppUser / AppPay drive.
 */
public interface IChannelSdk {
    void initSdk(Activity activity, SdkConfig config);

    void pay(PayInfo payInfo);

    default void login() {
    }

    default void submitExtraData(int type, UserRoleInfo roleInfo) {
    }

    default void logout() {
    }

    default boolean isAccountBound() {
        return false;
    }

    default void bindAccount(Activity activity) {
    }

    default void showAccountCenter() {
    }
}
