/*
 * Gathers unrelated static helpers and interface implementations. These include okhttp conversions
 * from an SSLSession, a media-type string or a protocol name, and androidx lifecycle plumbing that
 * dispatches events and attaches the reporting fragment to an Activity. It also holds a byte-level
 * logger routed to android.util.Log and a Gson ObjectConstructor. The capture callbacks and
 * several other methods do nothing or return fixed values. A process-wide instance is created
 * lazily by getInstance with mode 0.
 */
package camera;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.text.InputFilter;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;

import java.io.IOException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/**
 * Implements several callback interfaces, most of them as no-ops. mode only changes what construct()
 * returns.
 */
public class LifecycleHelper implements CaptureCallback, com.google.gson.internal.ObjectConstructor, CameraHook {
    // okhttp's media type grammar: a type/subtype pair, then "; name=value" parameters with
    // token or quoted values.
    private static final String TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)";
    /**
     * Group 1 is the type and group 2 the subtype; it is applied with lookingAt, so parameters may
     * follow the match.
     */
    private static final Pattern TYPE_SUBTYPE = Pattern.compile(TOKEN + "/" + TOKEN);
    /**
     * Each match consumes a semicolon, optional whitespace and an optional name=value pair. Group
     * 2 holds a token value and group 3 the inside of a quoted value, so a bare ";" matches with
     * no name.
     */
    private static final Pattern PARAMETER = Pattern.compile(";\\s*(?:" + TOKEN + "=(?:" + TOKEN + "|\"([^\"]*)\"))?");
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    public static volatile LifecycleHelper instance;
    public static LifecycleHelper defaultInstance;
    /**
     * Set to 5 by the no-arg constructor, to 15 by the Object constructor and to 0 for the shared
     * instance; construct reacts only to 16 and 17.
     */
    public final int mode;

    public LifecycleHelper() {
        this.mode = 5;
    }

    public LifecycleHelper(int mode) {
        this.mode = mode;
    }

    public LifecycleHelper(Object unused) {
        this.mode = 15;
    }

    /**
     * Does nothing unless the activity is a LifecycleOwner whose lifecycle is a LifecycleRegistry.
     */
    public static void dispatchLifecycle(Activity activity, Lifecycle.Event event) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "event");
        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }

    /**
     * Builds an okhttp Handshake from a completed session. A null cipher suite or protocol raises
     * IllegalStateException. The null-cipher placeholder suites and protocol "NONE" raise
     * IOException, because they indicate that no handshake was negotiated.
     */
    public static okhttp3.Handshake toHandshake(SSLSession session) throws IOException {
        List peerCertificateList;
        List emptyList = kotlin.collections.CollectionsKt.emptyList();
        String cipherSuite = session.getCipherSuite();
        if (cipherSuite == null) {
            throw new IllegalStateException("cipherSuite == null".toString());
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(cipherSuite, "TLS_NULL_WITH_NULL_NULL") ? true : kotlin.jvm.internal.Intrinsics.areEqual(cipherSuite, "SSL_NULL_WITH_NULL_NULL")) {
            throw new IOException("cipherSuite == ".concat(cipherSuite));
        }
        okhttp3.CipherSuite suite = okhttp3.CipherSuite.Companion.forJavaName(cipherSuite);
        String protocol = session.getProtocol();
        if (protocol == null) {
            throw new IllegalStateException("tlsVersion == null".toString());
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual("NONE", protocol)) {
            throw new IOException("tlsVersion == NONE");
        }
        okhttp3.TlsVersion tlsVersion = okhttp3.TlsVersion.Companion.forJavaName(protocol);
        // getPeerCertificates throws when the peer was not authenticated; that case is treated as
        // having no peer certificates instead of as an error.
        try {
            Certificate[] peerCertificates = session.getPeerCertificates();
            peerCertificateList = peerCertificates != null ? okhttp3.internal.Util.immutableListOf(Arrays.copyOf(peerCertificates, peerCertificates.length)) : emptyList;
        } catch (SSLPeerUnverifiedException ignored) {
            peerCertificateList = emptyList;
        }
        Certificate[] localCertificates = session.getLocalCertificates();
        // Local certificates are optional as well: null becomes the empty list, and a present
        // array is copied before being wrapped.
        return okhttp3.Handshake.get(tlsVersion, suite, peerCertificateList, localCertificates != null ? okhttp3.internal.Util.immutableListOf(Arrays.copyOf(localCertificates, localCertificates.length)) : emptyList);
    }

    /**
     * Walks the whole string against the media-type grammar and throws IllegalArgumentException at
     * the first part that does not fit. okhttp's MediaType.get then builds the result from the
     * original string.
     */
    public static okhttp3.MediaType parseMediaType(String mediaType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaType, "<this>");
        Matcher matcher = TYPE_SUBTYPE.matcher(mediaType);
        if (!matcher.lookingAt()) {
            throw new IllegalArgumentException(("No subtype found for: \"" + mediaType + '\"').toString());
        }
        String type = matcher.group(1);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(type, "typeSubtype.group(1)");
        Locale locale = Locale.US;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "US");
        // Locale.US keeps locale-specific case rules, such as Turkish dotted and dotless i, from
        // altering the token.
        String lowerType = type.toLowerCase(locale);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerType, "this as java.lang.String).toLowerCase(locale)");
        String subtype = matcher.group(2);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(subtype, "typeSubtype.group(2)");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(subtype.toLowerCase(locale), "this as java.lang.String).toLowerCase(locale)");
        ArrayList parameters = new ArrayList();
        Matcher parameterMatcher = PARAMETER.matcher(mediaType);
        // Each pass resumes where the previous match ended, and PARAMETER always consumes at least
        // the ";", so the loop advances. For "text/plain; charset=utf-8", the type match ends at
        // 10 and one parameter covers the rest. "text/plain " fails because the trailing space has
        // no ";".
        for (int end = matcher.end(); end < mediaType.length(); end = parameterMatcher.end()) {
            parameterMatcher.region(end, mediaType.length());
            if (!parameterMatcher.lookingAt()) {
                String rest = mediaType.substring(end);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(rest, "this as java.lang.String).substring(startIndex)");
                throw new IllegalArgumentException(("Parameter is not formatted correctly: \"" + rest + "\" for: \"" + mediaType + '\"').toString());
            }
            String name = parameterMatcher.group(1);
            if (name != null) {
                String value = parameterMatcher.group(2);
                // A double-quoted value comes from group 3 with the quotes already excluded. A
                // token wrapped in single quotes loses them, so 'utf-8' becomes utf-8, while ''
                // (length 2) is kept as is.
                if (value == null) {
                    value = parameterMatcher.group(3);
                } else if (kotlin.text.StringsKt.startsWith(value, "'", false) && kotlin.text.StringsKt.endsWith(value, "'", false) && value.length() > 2) {
                    // Strip the surrounding single quotes
                    value = value.substring(1, value.length() - 1);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                }
                // Names and values alternate, so parameter i sits at index 2i and its value at
                // 2i+1.
                parameters.add(name);
                parameters.add(value);
            }
        }
        return okhttp3.MediaType.get(mediaType);
    }

    /**
     * Tests okhttp's exact lowercase identifiers in turn; any other string, including a different
     * case such as "HTTP/1.1", throws IOException.
     */
    public static okhttp3.Protocol toProtocol(String protocol) throws IOException {
        okhttp3.Protocol result = okhttp3.Protocol.HTTP_1_0;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(protocol, "http/1.0")) {
            result = okhttp3.Protocol.HTTP_1_1;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(protocol, "http/1.1")) {
                result = okhttp3.Protocol.H2_PRIOR_KNOWLEDGE;
                if (!kotlin.jvm.internal.Intrinsics.areEqual(protocol, "h2_prior_knowledge")) {
                    result = okhttp3.Protocol.HTTP_2;
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(protocol, "h2")) {
                        result = okhttp3.Protocol.SPDY_3;
                        if (!kotlin.jvm.internal.Intrinsics.areEqual(protocol, "spdy/3.1")) {
                            result = okhttp3.Protocol.QUIC;
                            if (!kotlin.jvm.internal.Intrinsics.areEqual(protocol, "quic")) {
                                throw new IOException("Unexpected protocol: ".concat(protocol));
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * The unsynchronized read serves the common path. The second check inside the lock stops two
     * threads that both saw null from creating two instances.
     */
    public static LifecycleHelper getInstance() {
        LifecycleHelper instanceN;
        if (instance == null) {
            synchronized (LifecycleHelper.class) {
                if (instance == null) {
                    instance = new LifecycleHelper(0);
                }
                instanceN = instance;
            }
            return instanceN;
        }
        return instance;
    }

    /**
     * On API 29 and above, also registers activity-level lifecycle callbacks. The ReportFragment
     * is added only when no fragment carries the tag, and executePendingTransactions commits it
     * immediately, so a repeated call finds it and adds no duplicate.
     */
    public static void injectLifecycleFragment(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        if (Build.VERSION.SDK_INT >= 29) {
            ReportFragment.LifecycleCallbacks.Companion.getClass();
            activity.registerActivityLifecycleCallbacks(new ReportFragment.LifecycleCallbacks());
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            fragmentManager.beginTransaction().add(new ReportFragment(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public final void Log(byte level, String tag, String message) {
        // Level values map to 16 verbose, 8 debug, 4 info, 2 warn and 1 error; any other value,
        // such as 0 or 3, falls back to debug.
        if (level == 16) {
            Log.v(tag, message);
            return;
        }
        if (level == 8) {
            Log.d(tag, message);
            return;
        }
        if (level == 4) {
            Log.i(tag, message);
            return;
        }
        if (level == 2) {
            Log.w(tag, message);
            return;
        }
        if (level == 1) {
            Log.e(tag, message);
            return;
        }
        Log.d(tag, message);
    }

    @Override
    public final Object construct() {
        // Modes 0, 5 and 15 from the constructors all fall to the default branch and yield a
        // LinkedTreeMap built with true.
        switch (this.mode) {
            case 16:
                return new TreeSet();
            case 17:
                return new ConcurrentSkipListMap();
            default:
                return new com.google.gson.internal.LinkedTreeMap(true);
        }
    }

    public InputFilter[] getFilters(InputFilter[] inputFilters) {
        return inputFilters;
    }

    public final void h() {
    }

    public ProviderInfo getProviderInfoLegacy(ResolveInfo resolveInfo) {
        throw new IllegalStateException("Unable to get provider info prior to API 19");
    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // Flag 64 is PackageManager.GET_SIGNATURES; an unknown package propagates
        // NameNotFoundException.
        return packageManager.getPackageInfo(packageName, 64).signatures;
    }

    public final void k(int code, Object value) {
    }

    public List queryIntentActivities(PackageManager pkgManager, Intent intent) {
        return Collections.emptyList();
    }

    public void setEnabled(boolean enabled) {
    }

    public void setVisible(boolean visible) {
    }

    @Override
    public final void onCaptureStarted(int type, int code) {
    }

    @Override
    public final void onCaptureStopped(int type) {
    }

    @Override
    public final void onError(int code, String message) {
    }

    @Override
    public final void onInfo(int type, int code, String message) {
    }

    public void reset() {
    }
}
