/*
 * Looks up, once when the class first loads, the hidden activity-thread class, two private fields
 * of Activity and several activity-thread methods by reflection, making each accessible. A lookup
 * that throws, for a missing class, a missing member or denied access, leaves that member null
 * instead, so each must be checked before use. RecreateLifecycleCallbacks reads the token and
 * main-thread fields from a paused activity and posts a stop through mainHandler with one of the
 * stop methods.
 */
package app.compat;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The hidden activity-thread members that TaskRunnable kind 3 recreates an activity through below
 * API 28. Each is null where the platform lacks it.
 */
public final class ActivityRecreator {
    /**
     * Static fields initialize in declaration order, and findMethod reads this field, so it must
     * stay above every method lookup or all of them become null.
     */
    public static final Class<?> activityThreadClass = findClass("android.app.ActivityThread");
    public static final Field mainThreadField = findField("mMainThread");
    public static final Field tokenField = findField("mToken");
    /**
     * The three-argument form is tried first; queueStop falls back to the two-argument form only
     * when this one is null.
     */
    public static final Method performStopMethod = findMethod("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method performStopLegacyMethod = findMethod("performStopActivity", IBinder.class, boolean.class);
    /** Only Android 8.x (API 26 and 27) relaunches through the activity thread. */
    public static final Method requestRelaunchMethod = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
            ? findMethod("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class,
                    Configuration.class, Configuration.class, boolean.class, boolean.class)
            : null;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whichever thread first
     * loads the class.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ActivityRecreator() {}

    private static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Field findField(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method findMethod(String name, Class<?>... parameterTypes) {
        // Without the class no method can be found, so every method field is null.
        if (activityThreadClass == null) {
            return null;
        }
        try {
            Method method = activityThreadClass.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
