/*
 * Builds the JSON launch-event payload for the app log and posts request bodies over HTTP.
 * buildPayload fills a device and app header from config, customParams and the platform on its
 * first call, then reuses that cached header for every later payload, so config and customParams
 * must be set before the first call. sendRequest is static and shares no state with the payload
 * builder; it maps each outcome to a SendResult code.
 */
package com.ralnevan.lite;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import camera.ConfigConverter;

import util.CommonUtils;

import report.SendResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppLogClient {
    public MonitorCrash.Config config;
    public Map customParams;
    public volatile JSONObject headerCache;

    /**
     * Posts byteArray to the URL in string. The body bytes are written unchanged, while the
     * headers declare a gzip Content-Encoding.
     */
    public static SendResult sendRequest(String string, byte[] byArray, String string2, String string3) {
        SendResult result = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(string).openConnection();
            ConfigConverter.applyProxy(httpURLConnection);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
            // The aid and x-auth-token headers are sent together, and only when the token in
            // string3 is non-empty.
            if (!TextUtils.isEmpty(string3)) {
                httpURLConnection.setRequestProperty("aid", string2);
                httpURLConnection.setRequestProperty("x-auth-token", string3);
            }
            httpURLConnection.setRequestMethod("POST");
            // A null or empty body skips the output stream, and the POST goes out with no content.
            if (byArray != null && byArray.length > 0) {
                DataOutputStream dataOutputStream = null;
                try {
                    dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                    dataOutputStream.write(byArray);
                    dataOutputStream.flush();
                } finally {
                    CommonUtils.closeQuietly(dataOutputStream);
                }
            }
            // Reading the response code sends the request even when no body was written.
            int responseCode = httpURLConnection.getResponseCode();
            // Only exactly 200 counts as success; 204 or 500, for example, both fall through to
            // 206.
            if (responseCode == 200) {
                SendResult sendResult = new SendResult(responseCode,0);
                return sendResult;
            }
            // Code 206 marks any non-200 HTTP reply, and 207 marks any Throwable, which carries
            // the exception.
            result = new SendResult(206,  0);
        } catch (Throwable e) {
            CommonUtils.logException(e);
            result = new SendResult(207, e);
        } finally {
            // This runs on the early success return too, so every opened connection is
            // disconnected.
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception unused) {
                }
            }
        }
        return result;
    }

    /**
     * Adds the pv_filters entries from hashMap to a fresh launch event on each call, around the
     * shared cached header.
     */
    public final JSONObject buildPayload(HashMap hashMap) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("magic_tag", "ss_app_log");
        // The header is built only when headerCache is null, so later changes to config or
        // customParams do not reach payloads built after the first.
        if (this.headerCache == null) {
            Context context = AppContext.context;
            try {
                this.headerCache = new JSONObject();
                if (this.customParams != null) {
                    JSONObject jSONObject2 = new JSONObject();
                    Iterator iterator = this.customParams.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        jSONObject2.put((String)entry.getKey(), entry.getValue());
                    }
                    this.headerCache.put("custom", jSONObject2);
                }
                this.headerCache.put("os", "Android");
                this.headerCache.put("platform", "Android");
                JSONObject jSONObject4 = this.headerCache;
                String object = Build.VERSION.RELEASE;
                // A release with no dot gains ".0", so "11" becomes "11.0" while "8.1.0" stays as
                // is.
                if (!object.contains(".")) {
                    object = object + ".0";
                }
                jSONObject4.put("os_version", object);
                this.headerCache.put("os_api", Build.VERSION.SDK_INT);
                // A null config throws here, and the catch below keeps only the custom and os
                // fields added so far.
                this.headerCache.put("sdk_version", this.config.versionCode);
                this.headerCache.put("sdk_version_code", this.config.versionCode);
                this.headerCache.put("sdk_version_name", this.config.versionName);
                this.headerCache.put("aid", this.config.aid);
                String model = Build.MODEL;
                String brand = Build.BRAND;
                // The brand check is case-sensitive, so MODEL "Pixel 7" with BRAND "google"
                // becomes "google Pixel 7", and a null model falls back to the brand alone.
                if (model == null) {
                    model = brand;
                } else if (brand != null && !model.contains(brand)) {
                    model = brand + " " + model;
                }
                this.headerCache.put("device_model", model);
                this.headerCache.put("device_brand", brand);
                this.headerCache.put("device_manufacturer", Build.MANUFACTURER);
                this.headerCache.put("channel", this.config.channel);
                this.headerCache.put("app_version", this.config.versionName);
                this.headerCache.put("version_code", this.config.versionCode);
                this.headerCache.put("update_version_code", this.config.versionCode);
                this.headerCache.put("manifest_version_code", this.config.versionCode);
                this.headerCache.put("bd_did", this.config.getDeviceId());
                String packageName = context.getPackageName();
                this.headerCache.put("package", packageName);
                // A NameNotFoundException here is caught below, leaving display_name out of the
                // header.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo.applicationInfo != null) {
                    int n10 = packageInfo.applicationInfo.labelRes;
                    // A positive labelRes is resolved as a string resource; otherwise
                    // PackageManager supplies the label.
                    if (n10 > 0) {
                        this.headerCache.put("display_name", context.getString(n10));
                    } else {
                        PackageManager packageManager = context.getPackageManager();
                        this.headerCache.put("display_name", packageManager.getApplicationLabel(packageInfo.applicationInfo));
                    }
                }
            } catch (Exception exception) {
                // a partially filled header is still used
            }
        }
        // local_time is in seconds and local_time_ms in milliseconds, taken from two separate
        // clock reads, so the two can differ slightly.
        long value = System.currentTimeMillis() / 1000L;
        jSONObject.put("header", this.headerCache);
        jSONObject.put("local_time", value);
        Object object = new JSONArray();
        JSONObject jSONObject5 = new JSONObject();
        long value2 = System.currentTimeMillis();
        jSONObject5.put("local_time_ms", value2);
        jSONObject5.put("tea_event_index", 10001);
        // Each call gets a new random session_id, so no two payloads share a session.
        jSONObject5.put("session_id", UUID.randomUUID().toString());
        Locale locale = Locale.US;
        String string = "yyyy-MM-dd HH:mm:ss";
        // The formatter is created per call in the default time zone; Locale.US keeps the digits
        // ASCII.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(string, locale);
        Date date = new Date(value2);
        String object2 = simpleDateFormat.format(date);
        jSONObject5.put("datetime", object2);
        // pv_filters appears only for a non-null map, and an empty map gives an empty object. A
        // non-String key throws ClassCastException, which is not caught here.
        if (hashMap != null) {
            Map.Entry entry;
            JSONObject jSONObject6 = new JSONObject();
            Iterator iterator = hashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                entry = (Map.Entry)iterator.next();
                jSONObject6.put((String)entry.getKey(), entry.getValue());
            }
            jSONObject5.put("pv_filters", jSONObject6);
        }
        ((JSONArray)object).put(jSONObject5);
        // launch always holds exactly one event.
        jSONObject.put("launch", object);
        return jSONObject;
    }
}
