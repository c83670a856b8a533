package app.config

/** The server address of the chosen line, without a trailing slash. */
object ApiConfig {
    /** The default line's address, read from the settings by AppConfigManager.init. */
    @JvmField
    var defaultBaseUrl: String = ""

    @JvmStatic
    fun baseUrl(): String {
        val index = LineManager.currentIndex
        if (index < 0 || index >= LineManager.lines.size) return defaultBaseUrl
        // A line replaces only the host of the default address.
        val uri = java.net.URI(defaultBaseUrl)
        return java.net.URI(uri.scheme, null, LineManager.lines[index].host, uri.port, uri.path, null, null)
            .toString().trimEnd('/')
    }
}
