/*
 * Keeps the Context it was built with and holds no other state.
 */
package storage;

import android.content.Context;

public final class PreferenceStore {
    public final Context context;

    public PreferenceStore(Context context) {
        this.context = context;
    }
}
