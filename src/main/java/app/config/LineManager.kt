package app.config

/** The configured lines; currentIndex -1 is the default line. */
object LineManager {
    @JvmField
    var lines: List<LineConfig> = emptyList()

    @JvmField
    var currentIndex: Int = -1
}

/** One server line, reached at this host. */
class LineConfig(@JvmField val host: String)

/** The default line, as the line switch reports it. */
object DefaultLine

/** A configured line, as the line switch reports it. */
class NamedLine(@JvmField val name: String)
