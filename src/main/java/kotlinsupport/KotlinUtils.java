package kotlinsupport;

import java.io.File;
import java.nio.charset.StandardCharsets;

import kotlin.io.FilesKt;

public final class KotlinUtils {
    private KotlinUtils() {}

    /** The whole file as UTF-8 text; throws when it cannot be read. */
    public static String readText(String path) {
        return FilesKt.readText(new File(path), StandardCharsets.UTF_8);
    }

    public static void writeText(File file, String text, boolean append) {
        if (append) {
            FilesKt.appendText(file, text, StandardCharsets.UTF_8);
        } else {
            FilesKt.writeText(file, text, StandardCharsets.UTF_8);
        }
    }
}
