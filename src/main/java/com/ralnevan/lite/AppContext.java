package com.ralnevan.lite;

import android.content.Context;

/**
 * The application context and config of the monitor built last (see MonitorCrash).
 */
public final class AppContext {
    public static Context context;
    public static MonitorCrash.Config config;

    private AppContext() {}
}
