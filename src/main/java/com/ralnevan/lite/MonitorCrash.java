package com.ralnevan.lite;

import android.content.Context;

/**
 * A crash monitor for one app id. Building it records the application context and the config for
 * the rest of the SDK; AppLogInitTask attaches its AppLogClient.
 */
public final class MonitorCrash {
    public final Config mConfig;
    public AppLogClient mAppLog;
    public boolean isAppLogInit;

    public MonitorCrash(Context context, Config config) {
        this.mConfig = config;
        AppContext.context = context.getApplicationContext();
        AppContext.config = config;
    }

    /**
     * What the monitor reports as: app id, version, channel and device id.
     */
    public static final class Config {
        public final String aid;
        public final int versionCode;
        public final String versionName;
        public final String channel;
        public final String deviceId;
        public String nativeCrashUploadUrl;
        public AppLogClient appLog;

        public Config(String aid, int versionCode, String versionName, String channel, String deviceId) {
            this.aid = aid;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.channel = channel;
            this.deviceId = deviceId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getNativeCrashUploadUrl() {
            return nativeCrashUploadUrl;
        }
    }
}
