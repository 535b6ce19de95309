// Stand-in for Unity's com.unity3d.player.UnityPlayer (the host engine is not part of this project).
// Holds the current activity and records and logs each message the Java side sends to the game.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent, as {object, method, message}, so that a run can read what the game received. */
    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String object, String method, String message) {
        synchronized (messages) {
            messages.add(new String[]{object, method, message});
        }
        Log.i("UnityPlayer", object + "." + method + "(" + message + ")");
    }
}
