package com.sy.perfermence.utils;

import android.content.Context;

/**
 * The app context for the performance monitor's samplers.
 */
public class ContextHolder {
    public static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
