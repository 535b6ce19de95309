package com.sy.perfermence.callback;

/**
 * Result of the performance monitor's init: success, the server time and the server's exception
 * config (JSON object, null on failure).
 */
public interface Completion {
    void callBack(boolean ok, String serverTime, Object data);
}
