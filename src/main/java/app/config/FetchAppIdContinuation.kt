/*
 * Fetches the remote RTC AppID. On a successful response with a non-blank appId, it sets
 * AppConfigManager.remoteAppId and saves the id plus a millisecond timestamp to prefs. Failures
 * are only logged, and the returned Int is whatever the last Log call returns.
 */
package app.config

import android.util.Log
import app.settings.AppConfigManager

/** 拉取远程 RTC AppID 并写入缓存；失败或为空时保留现有缓存。 */
suspend fun fetchAppId(): Int {
    val res = try {
        ApiProvider.service().fetchAppConfig()
    } catch (e: Exception) {
        // If the request fails, the function returns here and the cache is never touched.
        return Log.w("AppConfigManager", "远程配置拉取失败，使用缓存/BuildConfig 兜底", e)
    }
    return try {
        val data = res.data
        if (res.isSuccess && data != null && !data.appId.isBlank()) {
            AppConfigManager.remoteAppId = data.appId
            AppConfigManager.prefs.edit()
                .putString("rtc_app_id", data.appId)
                .putLong("rtc_app_id_ts", System.currentTimeMillis())
                .apply()
            Log.d("AppConfigManager", "远程 AppID 获取成功并已缓存: " + data.appId)
        } else {
            Log.w("AppConfigManager", "远程 AppID 为空，保留现有缓存")
        }
    } catch (e: Exception) {
        Log.w("AppConfigManager", "远程配置拉取失败，使用缓存/BuildConfig 兜底", e)
    }
}
