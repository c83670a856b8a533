package reflection;

import android.content.Context;

import java.lang.reflect.Field;

/** The app's BuildConfig class and its version fields, looked up once. */
public final class ReflectUtils {
    public static Field versionNameField;
    public static Field versionCodeField;

    private ReflectUtils() {}

    public static Class<?> getBuildConfigClass(Context context) {
        try {
            return Class.forName(context.getPackageName() + ".BuildConfig");
        } catch (Throwable e) {
            return null;
        }
    }
}
