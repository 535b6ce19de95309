package com.google.androidgamesdk;

// Empty stub class.
public final class SwappyDisplayManager_IA {
}
