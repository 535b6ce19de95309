package com.taldalia.sdk.platform;

/**
 * The game's exit callback.
 */
public interface TaldaLiaExitListener {
    void onGameExit();
}
