package com.kz.meeting.ui;

import static org.junit.Assert.assertTrue;

import com.ss.bytertc.engine.StubMediaServer;

import java.util.function.BooleanSupplier;

import meetingserver.MeetingServer;

import org.robolectric.shadows.ShadowLooper;

/** The server stand-in on the configured address, wired to the RTC stand-in, and a wait for async work. */
final class MeetingTestSupport {
    static final String HOST_ACCOUNT = "admin";
    static final String APP_ID = "test-app-id";
    private static MeetingServer server;

    private MeetingTestSupport() {}

    static synchronized MeetingServer server() throws Exception {
        if (server == null) {
            server = new MeetingServer("127.0.0.1", 18080);
            server.addHost(HOST_ACCOUNT);
            server.setRtcHook(new MeetingServer.RtcHook() {
                @Override public void kickUser(String roomId, String uid) { StubMediaServer.kickUser(roomId, uid); }
                @Override public void dismissRoom(String roomId) { StubMediaServer.dismissRoom(roomId); }
            });
            server.start();
        }
        server.setAppId(APP_ID);
        return server;
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }
}
