package camera;

/**
 * Error text for a failed call: the fallback text, with the failure's own message when it has one.
 */
public final class ConfigConverter {
    private ConfigConverter() {}

    public static String toErrorMessage(String fallback, Throwable error) {
        String detail = error instanceof retrofit2.HttpException
                ? "HTTP " + ((retrofit2.HttpException) error).code() : error.getMessage();
        return detail == null || detail.trim().isEmpty() ? fallback : fallback + "（" + detail + "）";
    }
}
