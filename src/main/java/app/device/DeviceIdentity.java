/*
 * Gives the app one device UUID that lasts across restarts and a lazily built preference store,
 * and also supplies small callbacks: a text-direction check, a score-change filter, a throttled
 * file-descriptor limit check, a casting converter and an always-on flag. The context constructor
 * sets the static UUID once per process, reading it from the factory's file or deriving and saving
 * it, and getDeviceId caches its string form. deviceUuid, deviceIdCache and preferences are
 * static, so every instance shares them.
 */
package app.device;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import async.ContextKey;

import camera.ConfigConverter;

import common.SharedBase;

import converters.Converter;

import deviceid.DeviceUuidFactory;

import fdcheck.FdLimitState;
import fdcheck.LimitCheck;

import flags.FeatureFlag;

import handlers.EventCallback;

import info.InfoChange;
import info.ScoredInfo;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import kotlin.io.FilesKt;

import storage.PreferenceStore;

import textdirection.DirectionAlgorithm;

import values.ConvertedValue;

public final class DeviceIdentity implements ContextKey, LimitCheck, DirectionAlgorithm, EventCallback, Converter, FeatureFlag {
    /**
     * Volatile, so the unsynchronized null check in the context constructor sees a UUID fully
     * written by the thread that set it under the class lock.
     */
    public static volatile UUID deviceUuid;
    public static String deviceIdCache = "";
    public static PreferenceStore preferences;
    public static final DeviceIdentity primary = new DeviceIdentity();
    public static final DeviceIdentity secondary = new DeviceIdentity();
    public static final DeviceIdentity tertiary = new DeviceIdentity();
    public static final DeviceIdentity preferencesLock = new DeviceIdentity();
    public static final DeviceIdentity fallback = new DeviceIdentity();

    public DeviceIdentity() {
    }

    /**
     * DeviceIdentity(context) is constructed only for its side effect of filling deviceUuid. If no
     * UUID could be obtained, the cache stays empty and the next call tries again.
     */
    public static synchronized String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceIdCache)) {
            new DeviceIdentity(context);
            UUID id = deviceUuid;
            if (id != null) {
                deviceIdCache = id.toString();
            }
        }

        return deviceIdCache;
    }

    /**
     * Double-checked lazy creation guarded by preferencesLock, so concurrent first calls build the
     * store once.
     */
    public static final PreferenceStore getPreferences(Context context) {
        PreferenceStore store = preferences;
        if (store == null) {
            synchronized (preferencesLock) {
                store = preferences;
                if (store == null) {
                    context.getApplicationContext();
                    store = preferences = ConfigConverter.create(context);
                }
            }
        }
        return store;
    }

    @Override
    public void onEvent() {
    }

    // Returns 0 for right-to-left, 1 for left-to-right and 2 while still undetermined.
    @Override
    public int checkDirection(CharSequence text, int length) {
        int end = length + 0;
        int result = 2;

        // The scan ends at the first character that gives a definite result, so the first strong
        // character decides. Example: for "12ab" with length 4, the digits fall to the default
        // case and keep 2, then 'a' (directionality 0) skips the if and sets 1.
        for (int index = 0; index < end && result == 2; index++) {
            byte directionality = Character.getDirectionality(text.charAt(index));
            if (directionality != 0) {
                if (directionality == 1 || directionality == 2) {
                    result = 0;
                    continue;
                }
                // 14 and 15 are the left-to-right embedding and override marks and end the scan as
                // left-to-right; 16 and 17 are their right-to-left counterparts.
                switch (directionality) {
                    case 14:
                    case 15:
                        break;
                    case 16:
                    case 17:
                        result = 0;
                        continue;
                    default:
                        result = 2;
                        continue;
                }
            }
            result = 1;
        }

        return result;
    }

    @Override
    public boolean isSignificant(InfoChange change) {
        // A side that is not a ScoredInfo counts as Integer.MAX_VALUE and always passes. Both
        // scores must exceed 100: old 150 and new 120 give true, old 150 and new 100 give false.
        SharedBase oldInfo = change.oldInfo;
        boolean scored = oldInfo instanceof ScoredInfo;
        int maxScore = Integer.MAX_VALUE;
        if ((scored ? ((ScoredInfo) oldInfo).score : Integer.MAX_VALUE) > 100) {
            SharedBase newInfo = change.newInfo;
            if ((newInfo instanceof ScoredInfo ? ((ScoredInfo) newInfo).score : maxScore) > 100) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isBelowLimit() {
        boolean belowLimit;
        synchronized (FdLimitState.LOCK) {
            // Post-increment: the re-count happens on the call that reads 30, the 31st after the
            // last reset, unless 30 seconds pass first.
            int count = FdLimitState.checkCount++;
            boolean below = true;
            // Re-count the open descriptors every 30 calls or after 30 seconds.
            if (count >= 30 || SystemClock.uptimeMillis() > FdLimitState.lastCheckTime + 30000) {
                FdLimitState.checkCount = 0;
                FdLimitState.lastCheckTime = SystemClock.uptimeMillis();
                String[] files = FdLimitState.fdDirectory.list();
                // A null listing counts as zero entries. 800 or more entries make the cached
                // result false until a later re-count finds fewer, and calls between re-counts
                // return the cached value.
                FdLimitState.belowLimit = (files == null ? new String[0] : files).length >= 800 ? false : below;
            }
            belowLimit = FdLimitState.belowLimit;
        }
        return belowLimit;
    }

    @Override
    public Object convert(Object value) {
        return (ConvertedValue) value;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public DeviceIdentity(Context context) {
        // Double-checked locking on the class, so concurrent first calls create and save only one
        // UUID.
        if (deviceUuid == null) {
            synchronized (DeviceIdentity.class) {
                if (deviceUuid == null) {
                    DeviceUuidFactory factory = DeviceUuidFactory.getInstance();
                    String androidId = null;
                    String storedId = null;
                    try {
                        storedId = FilesKt.readText(factory.file, StandardCharsets.UTF_8);
                    } catch (Throwable e) {
                        // no stored id yet
                    }

                    if (storedId != null) {
                        // A saved id wins, so even a random UUID stays the same across restarts
                        // while the file exists.
                        deviceUuid = UUID.fromString(storedId);
                    } else {
                        try {
                            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                        } catch (Throwable e) {
                            // fall back to a random id below
                        }

                        try {
                            // nameUUIDFromBytes is deterministic, so the same Android ID gives the
                            // same UUID even if the file is lost. When there is no Android ID, a
                            // random UUID is used.
                            deviceUuid = androidId != null ? UUID.nameUUIDFromBytes(androidId.getBytes("utf8")) : UUID.randomUUID();
                        } catch (Throwable e) {
                            // leave the id unset
                        }

                        try {
                            DeviceUuidFactory writer = DeviceUuidFactory.getInstance();
                            // If no UUID was created above, toString throws and the catch skips
                            // the write.
                            String uuid = deviceUuid.toString();
                            FilesKt.writeText(writer.file, uuid, StandardCharsets.UTF_8);
                        } catch (Throwable e) {
                            // persisting the id is best effort
                        }
                    }
                }
            }
        }
    }
}
