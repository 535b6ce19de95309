package com.google.androidgamesdk;

// Empty stub class.
public final class ChoreographerCallback_IA {
}
