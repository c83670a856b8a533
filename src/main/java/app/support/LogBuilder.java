package app.support;

/** Appends a value and a suffix to a builder and returns the text. */
public final class LogBuilder {
    private LogBuilder() {}

    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
