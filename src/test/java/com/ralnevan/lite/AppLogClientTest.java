/*
 * Tests that running the app-log init task attaches a client to the crash monitor, and how that
 * client builds and posts its payload. Each test starts a loopback HTTP server that records the
 * last request body and answers with the status held in a field. Shared static state (the
 * pending-event queue and the registered init checkers) is cleared before each test so earlier
 * tests cannot leak into later ones. The client is obtained only by running the init task
 * synchronously, after the events or checker the test needs are in place.
 */
package com.ralnevan.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import events.PendingEvents;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import report.SendResult;

import startup.InitChecker;

@RunWith(RobolectricTestRunner.class)
public class AppLogClientTest {
    /**
     * Written by the server's handler thread and read by the test after sendRequest returns.
     */
    private final AtomicReference<String> received = new AtomicReference<>();
    private HttpServer server;
    /**
     * Read by the handler for each request, so a test changes the reply code by setting this
     * before sending.
     */
    private int status = 200;
    private MonitorCrash monitor;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, so url() must read the bound port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received.set(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // A response length of -1 means the reply has no body, only the status line.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        // These queues are static, so they are emptied before the monitor and init task can see
        // entries from another test.
        PendingEvents.queue.clear();
        InitChecker.checkers.clear();
        Application app = RuntimeEnvironment.getApplication();
        monitor = new MonitorCrash(app, new MonitorCrash.Config("4321", 12, "1.2.0", "store", "dev-1"));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/log";
    }

    /**
     * Runs the task on the test thread, so the monitor's client field is already set, or still
     * null, when this returns.
     */
    private AppLogClient init(boolean skipHostInfo) {
        new AppLogInitTask(monitor, skipHostInfo, RuntimeEnvironment.getApplication()).run();
        return monitor.mAppLog;
    }

    @Test
    public void initAttachesClientWhosePayloadIsPosted() throws Exception {
        PendingEvents.queue.add(new ErrorEvent("other", "x"));
        // Only this event, whose first field is null, supplies the host_app_id asserted below,
        // while the "other" event supplies none.
        PendingEvents.queue.add(new ErrorEvent(null, "host-7"));
        AppLogClient client = init(false);
        assertSame(client, monitor.mConfig.appLog);
        HashMap<String, Object> filters = new HashMap<>();
        filters.put("page", "home");
        byte[] body = client.buildPayload(filters).toString().getBytes(StandardCharsets.UTF_8);
        SendResult result = AppLogClient.sendRequest(url(), body, "4321", "token");
        assertEquals(200, result.code);
        JSONObject sent = new JSONObject(received.get());
        JSONObject header = sent.getJSONObject("header");
        assertEquals("4321", header.getString("aid"));
        assertEquals("store", header.getString("channel"));
        assertEquals("dev-1", header.getString("bd_did"));
        assertEquals(12, header.getInt("version_code"));
        assertEquals("host-7", header.getJSONObject("custom").getString("host_app_id"));
        assertEquals("home", sent.getJSONArray("launch").getJSONObject(0).getJSONObject("pv_filters").getString("page"));
    }

    @Test
    public void initWaitsForTheCheckerAndCanSkipHostInfo() {
        InitChecker checker = new InitChecker();
        InitChecker.checkers.put("4321", checker);
        // With a registered checker that is not ready, init leaves no client and the monitor is
        // not marked initialised.
        assertNull(init(false));
        assertFalse(monitor.isAppLogInit);
        checker.ready = true;
        // skipHostInfo true leaves the client without custom params.
        assertNull(init(true).customParams);
    }

    @Test
    public void otherStatusGives206AndFailureGives207() throws Exception {
        // Any non-200 reply, here 500, is reported as 206 rather than as the server's code.
        status = 500;
        assertEquals(206, AppLogClient.sendRequest(url(), new byte[] {1}, "4321", null).code);
        int closedPort;
        // The socket is closed when the block ends, so a connection to this port is expected to
        // fail and yield 207 with an error set.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        SendResult failed = AppLogClient.sendRequest("http://127.0.0.1:" + closedPort + "/", new byte[] {1}, "4321", null);
        assertEquals(207, failed.code);
        assertNotNull(failed.error);
    }

    @Test
    public void headerIsBuiltOnceAndKept() throws Exception {
        PendingEvents.queue.add(new ErrorEvent(null, "host-7"));
        AppLogClient client = init(false);
        JSONObject header = client.buildPayload(null).getJSONObject("header");
        // Replacing the params after the first build must not change the header, because the first
        // built object is returned again.
        client.customParams = new HashMap<>(Map.of("host_app_id", "changed"));
        JSONObject again = client.buildPayload(null).getJSONObject("header");
        assertSame(header, again);
        assertEquals("host-7", again.getJSONObject("custom").getString("host_app_id"));
    }
}
