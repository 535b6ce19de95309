package com.taldalia.sdk;

import android.content.Context;

/**
 * Listener of EventHandler events (991001 login verified, 991004 privacy agreed, ...).
 */
public interface IEventListener {
    void onEvent(Context context, int event, boolean isSuccess, String desc, Object param);
}
