package app.settings

import android.content.Context
import android.content.SharedPreferences
import app.config.ApiConfig
import app.config.LineConfig
import app.config.LineManager
import com.v0ggv0.wsmsw9.R

/** The settings (server address, lines) and the cached RTC app id. */
object AppConfigManager {
    lateinit var prefs: SharedPreferences

    @JvmField
    var remoteAppId: String? = null

    @JvmStatic
    fun init(context: Context) {
        val res = context.resources
        ApiConfig.defaultBaseUrl = res.getString(R.string.api_base_url).trimEnd('/')
        LineManager.lines = res.getStringArray(R.array.api_lines).map { LineConfig(it) }
        prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        remoteAppId = prefs.getString("rtc_app_id", null)
    }

    /** The cached RTC app id, empty when none was ever fetched. */
    @JvmStatic
    fun appId(): String = remoteAppId.orEmpty()
}
