/*
 * Listener to which Utils.sendMsgToUnity hands each JSON message's text.
 */
package com.taldalia.sytools;

public interface Callback {
    public abstract void onMsg(String msg);
}
