package com.taldalia.base;

public final class R
{
    private R()
    {
    }
}
