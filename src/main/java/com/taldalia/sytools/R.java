package com.taldalia.sytools;

public final class R {
    private R() {
    }
}
