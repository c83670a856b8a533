package camera;

/**
 * Error text for a failed call, view lookups for the hand-written bindings, and the screen encoder
 * settings as the engine takes them.
 */
public final class ConfigConverter {
    private ConfigConverter() {}

    public static String toErrorMessage(String fallback, Throwable error) {
        String detail = error instanceof retrofit2.HttpException
                ? "HTTP " + ((retrofit2.HttpException) error).code() : error.getMessage();
        return detail == null || detail.trim().isEmpty() ? fallback : fallback + "（" + detail + "）";
    }

    /** The view with this id under root, as a view binding looks it up. */
    public static android.view.View findChildViewById(android.view.View root, int id) {
        return root.findViewById(id);
    }

    /** The encoder settings as the list that RTCEngineEx.setVideoEncoderConfig takes. */
    public static com.ss.bytertc.engine.VideoEncoderConfig[] toEncoderConfigs(com.ss.bytertc.engine.VideoEncoderConfig config) {
        return new com.ss.bytertc.engine.VideoEncoderConfig[] {config};
    }
}
