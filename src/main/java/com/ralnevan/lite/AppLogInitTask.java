/*
 * Runs once per MonitorCrash to attach an AppLogClient to its config, and only after the
 * InitChecker registered for the config's aid reports ready. Unless skipHostInfo is set, it first
 * gathers host_app_id and sdk_version into the client's custom header parameters.
 */
package com.ralnevan.lite;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import camera.ConfigConverter;

import events.PendingEvents;

import startup.InitChecker;

public final class AppLogInitTask implements Runnable {
    public final MonitorCrash monitor;
    public final boolean skipHostInfo;

    public AppLogInitTask(MonitorCrash crash, boolean bl2, Context context) {
        this.monitor = crash;
        this.skipHostInfo = bl2;
    }

    @Override
    public final void run() {
        // Already initialized, so a repeated run does nothing.
        if (this.monitor.isAppLogInit) {
            return;
        }
        if (!ConfigConverter.initialized) {
            ConfigConverter.initialize();
        }
        String string = this.monitor.mConfig.aid;
        InitChecker initChecker = (InitChecker) InitChecker.checkers.get(string);
        // An aid with no registered checker counts as ready. When not ready, the flag stays false
        // so a later run can retry.
        boolean ready = initChecker == null || initChecker.isReady();
        if (!ready) {
            return;
        }
        this.monitor.isAppLogInit = true;
        if (this.monitor.mAppLog == null) {
            this.monitor.mAppLog = new AppLogClient();
        }
        HashMap<String, Object> custom = null;
        if (!this.skipHostInfo) {
            Object hostAppId = null;
            // The first non-null queued event whose key is null supplies host_app_id. If there is
            // none, the key is still added with a null value.
            Iterator<ErrorEvent> iterator = ((ConcurrentLinkedQueue<ErrorEvent>) PendingEvents.queue).iterator();
            while (iterator.hasNext()) {
                ErrorEvent event = iterator.next();
                if (event == null) continue;

                if (null != event.key) { continue;
                }

                hostAppId = event.buildParams();
                break;
            }
            custom = new HashMap<>();
            custom.put("host_app_id", hostAppId);
            custom.put("sdk_version", this.monitor.mConfig.versionName);
        }
        AppLogClient appLog = monitor.mAppLog;
        MonitorCrash.Config config = this.monitor.mConfig;
        if (config == null) {
            appLog.getClass();
        } else {
            // These must be set before the client's first buildPayload, because that call caches
            // the header.
            appLog.config = config;
            appLog.customParams = custom;
        }
        this.monitor.mConfig.appLog = this.monitor.mAppLog;
    }
}
