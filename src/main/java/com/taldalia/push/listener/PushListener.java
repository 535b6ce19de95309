package com.taldalia.push.listener;

/**
 * The game's push callbacks: a tapped notification hands its data on.
 */
public interface PushListener {
    void onNotificationClick(String data);
}
