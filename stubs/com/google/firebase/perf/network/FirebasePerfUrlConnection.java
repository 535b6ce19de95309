// Stand-in for Firebase Performance's FirebasePerfUrlConnection (an AAR-only SDK): the real one wraps
// a URLConnection to time it; here the connection is returned unwrapped.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
