package fragment;

import android.util.Log;

public final class FragmentRegistry {
    private FragmentRegistry() {}

    /** Whether the "FragmentManager" tag logs at this level (Log.VERBOSE is 2). */
    public static boolean isLoggingEnabled(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
