// Stand-in for AppsFlyer's com.appsflyer.AFLogger (log levels only).
package com.appsflyer;

public class AFLogger {
    public enum LogLevel {
        NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE
    }
}
