package app.config

/** A chat image's address: a relative URL gets the current line's base URL, an absolute one stays. */
object ImageUrlResolver {
    @JvmStatic
    fun resolve(url: String): String = if (url.startsWith("http")) url else ApiConfig.baseUrl() + url
}
