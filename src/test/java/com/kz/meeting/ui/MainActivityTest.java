/*
 * Checks what MainActivity does on start and with its line-switch control. On start it fetches the
 * app id from the shared server and caches it in the app_config preferences, and double taps on
 * the control step LineManager through its lines. setUp clears LineManager.currentIndex and
 * AppConfigManager.remoteAppId, which are static and would otherwise carry over from earlier
 * tests. MeetingTestSupport.server() restores the server's app id each time it is called.
 */
package com.kz.meeting.ui;

import static com.kz.meeting.ui.MeetingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.config.ApiProvider;
import app.config.LineManager;
import app.settings.AppConfigManager;

import com.v0ggv0.wsmsw9.R;

import meetingserver.MeetingServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private MeetingServer server;

    @Before
    public void setUp() throws Exception {
        server = MeetingTestSupport.server();
        LineManager.currentIndex = -1;
        AppConfigManager.remoteAppId = null;
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static long cachedTime(MainActivity activity) {
        // The time the app id was cached, or 0 when nothing has been written.
        return activity.getSharedPreferences("app_config", Context.MODE_PRIVATE).getLong("rtc_app_id_ts", 0);
    }

    @Test
    public void startShowsControlsAndCachesTheAppId() throws Exception {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_join_room).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_host_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_line_switch).getVisibility());
        // The app id arrives asynchronously, so the test waits for it before reading the cache.
        waitUntil(() -> MeetingTestSupport.APP_ID.equals(AppConfigManager.remoteAppId));
        SharedPreferences prefs = activity.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        assertEquals(MeetingTestSupport.APP_ID, prefs.getString("rtc_app_id", null));
        assertTrue(cachedTime(activity) > 0);
    }

    @Test
    public void emptyReplyAndFailedCallKeepTheCachedId() throws Exception {
        MainActivity first = start();
        waitUntil(() -> cachedTime(first) > 0);
        long cachedAt = cachedTime(first);

        // From here on, the server answers config calls with an empty app id.
        server.setAppId("");
        int calls = server.requestCount("/api/app/config");
        MainActivity second = start();
        waitUntil(() -> server.requestCount("/api/app/config") > calls);
        // The sleep and the idle let the reply be handled before the test checks that neither the
        // id nor the cache time changed.
        Thread.sleep(100);
        waitUntil(() -> true);
        assertEquals(MeetingTestSupport.APP_ID, AppConfigManager.remoteAppId);
        assertEquals(cachedAt, cachedTime(second));

        // The next config call fails with status 500. Once again the id and the cache time must
        // stay as they were.
        server.failNext(500);
        int calls2 = server.requestCount("/api/app/config");
        start();
        waitUntil(() -> server.requestCount("/api/app/config") > calls2);
        Thread.sleep(100);
        waitUntil(() -> true);
        assertEquals(MeetingTestSupport.APP_ID, AppConfigManager.remoteAppId);
        assertEquals(cachedAt, cachedTime(second));
    }

    @Test
    public void twoQuickTapsSwitchLineAndWrapToDefault() throws Exception {
        MainActivity activity = start();
        View line = activity.findViewById(R.id.tv_line_switch);
        line.performClick();
        line.performClick();
        assertEquals(0, LineManager.currentIndex);
        assertEquals("已切换到localhost线路", ShadowToast.getTextOfLatestToast());

        ApiProvider.service();
        waitUntil(() -> true);
        int calls = server.requestCount("/api/app/config");
        // A new MainActivity sends its config request on the chosen line, which shows in the Host
        // header.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> server.requestCount("/api/app/config") > calls);
        assertTrue(server.lastHostHeader().startsWith("localhost"));

        line.performClick();
        line.performClick();
        // Each further double tap advances one line, and from 1 it wraps back to -1, the default.
        assertEquals(1, LineManager.currentIndex);
        assertEquals("已切换到1线路", ShadowToast.getTextOfLatestToast());
        line.performClick();
        line.performClick();
        assertEquals(-1, LineManager.currentIndex);
        assertEquals("已切换至默认线路", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singleTapOrSlowSecondTapSwitchesNothing() throws Exception {
        MainActivity activity = start();
        ShadowToast.reset();
        View line = activity.findViewById(R.id.tv_line_switch);
        line.performClick();
        assertEquals(-1, LineManager.currentIndex);
        // A 450 ms gap is too long for the two taps to count as a pair.
        Thread.sleep(450);
        line.performClick();
        assertEquals(-1, LineManager.currentIndex);
        // No switch happened, so no toast has been shown since the reset.
        assertNull(ShadowToast.getLatestToast());
    }
}
