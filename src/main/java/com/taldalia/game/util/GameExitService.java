package com.taldalia.game.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * Started by GameInfoUtils on role login. Counts the role's play time and, when the game's task is
 * removed, adds it to the day's role-time cache and reports the "gameTime" event.
 */
public class GameExitService extends Service {
    private long startTime;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startTime = SystemClock.elapsedRealtime();
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        GameInfoUtils info = GameInfoUtils.getInstance();
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        info.modifyRoleTimeCache(this, info.getCurrentRoleId(), DateUtil.getYMDCurDate(), seconds);
        info.uploadTimeEvent();
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
