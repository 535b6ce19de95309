/*
 * Keeps one process-wide list of IEventListener objects and passes each onEvent call to all of
 * them, in the order they were registered. The instance is created on the first getInstance call,
 * and no method removes a listener.
 */
package com.taldalia.sdk;

import android.content.Context;

import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 内部事件分发（单例）
 */
public class EventHandler {

    private static EventHandler instance;
    /**
     * Duplicates are kept, so a listener added twice receives each event twice.
     */
    private List<IEventListener> listeners = new ArrayList<IEventListener>();

    private EventHandler() {
    }

    public static EventHandler getInstance() {
        if (instance == null) {
            instance = new EventHandler();
        }
        return instance;
    }

    @Deprecated
    public void addLinstener(IEventListener listener) {
        listeners.add(listener);
    }

    public void addListener(IEventListener listener) {
        listeners.add(listener);
    }

    public void addListener(IEventListener listener, String tag) {
        addListener(listener);
        TaldaLiaLog.d("EventHandler add listener: " + tag);
    }

    public void makeCallLog(String method) {
        TaldaLiaLog.d("onEvent call method: " + method);
    }

    /**
     * 将事件分发给各注册的监听器
     */
    public void onEvent(Context context, int event, boolean isCallback, String extendedFunc, Object params) {
        TaldaLiaLog.d("EventHandler onEvent: " + event);
        // A listener that registers another listener during delivery makes this for-each iterator
        // throw ConcurrentModificationException.
        for (IEventListener listener : listeners) {
            listener.onEvent(context, event, isCallback, extendedFunc, params);
        }
    }
}
