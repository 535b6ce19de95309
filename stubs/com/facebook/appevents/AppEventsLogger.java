// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger: records every app event it is
// given (name and parameters) in events, and the activations, so that a run can read what Facebook got.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    public static class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    public static final List<Event> events = new ArrayList<>();
    public static int activations;

    public static void activateApp(Application application) {
        checkInitialized();
        activations++;
    }

    public static AppEventsLogger newLogger(Context context) {
        checkInitialized();
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        synchronized (events) {
            events.add(new Event(eventName, parameters == null ? new Bundle() : new Bundle(parameters)));
        }
    }

    private static void checkInitialized() {
        if (!FacebookSdk.isInitialized()) {
            throw new FacebookException("The SDK has not been initialized");
        }
    }
}
