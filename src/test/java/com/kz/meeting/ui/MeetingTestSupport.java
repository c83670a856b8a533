package com.kz.meeting.ui;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import app.config.ApiProvider;
import app.config.ApiResponse;
import app.room.RtcEngineWrapper;

import com.kz.meeting.model.AdminLoginResponse;
import com.kz.meeting.model.HostLoginRequest;
import com.kz.meeting.model.RoomCreateRequest;
import com.kz.meeting.model.RoomIdResponse;
import com.kz.meeting.model.TokenRequest;
import com.kz.meeting.model.TokenResponse;
import com.ss.bytertc.engine.RTCEngineEx;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.StubMediaServer;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.EngineConfig;
import com.ss.bytertc.engine.data.StreamInfo;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.v0ggv0.wsmsw9.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

import java.util.function.BooleanSupplier;

import meetingserver.MeetingServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The server stand-in on the configured address, wired to the RTC stand-in, and the steps the tests
 * share. Every test class runs in the native graphics mode, so that all share one Robolectric
 * sandbox and so this one server.
 */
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

    /** Runs a suspending API call to completion on the test thread. */
    @SuppressWarnings("unchecked")
    static <T> T call(Function2<Object, Object, Object> block) throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) block);
    }

    /** Logs the host in and creates a room; returns {bearer header, room id}. */
    static String[] hostRoom(String account) throws Exception {
        server().addHost(account);
        ApiResponse<AdminLoginResponse> login = call((scope, c) -> ApiProvider.service().hostLogin(new HostLoginRequest(account), (kotlin.coroutines.Continuation) c));
        String auth = "Bearer " + login.getData().getToken();
        ApiResponse<RoomIdResponse> room = call((scope, c) -> ApiProvider.service().createRoom(auth, new RoomCreateRequest("t"), (kotlin.coroutines.Continuation) c));
        return new String[] {auth, room.getData().getRoomId()};
    }

    static <T extends DialogFragment> T dialog(MainActivity activity, String tag) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void type(DialogFragment dialog, int id, String text) {
        ((EditText) dialog.requireView().findViewById(id)).setText(text);
    }

    static void click(DialogFragment dialog, int id) {
        dialog.requireView().findViewById(id).performClick();
    }

    /** Waits for MainActivity to open the room and starts it with the microphone granted. */
    static ActivityController<RoomActivity> awaitRoom(MainActivity main) throws InterruptedException {
        waitUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
        ActivityController<RoomActivity> controller = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        RoomActivity room = controller.get();
        waitUntil(() -> RtcEngineWrapper.room != null && room.videoGridAdapter.getItemCount() > 0);
        return controller;
    }

    /** Starts the home screen and waits until the server has its app-config call. */
    static MainActivity startMain() throws Exception {
        int calls = server().requestCount("/api/app/config");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> server.requestCount("/api/app/config") > calls);
        return main;
    }

    /** Joins roomId from the home screen through the join dialog. */
    static ActivityController<RoomActivity> joinAsParticipant(MainActivity main, String roomId, String name) throws InterruptedException {
        main.findViewById(R.id.btn_join_room).performClick();
        DialogFragment join = dialog(main, "JoinRoomDialog");
        type(join, R.id.et_room_number, roomId);
        type(join, R.id.et_display_name, name);
        click(join, R.id.btn_join);
        return awaitRoom(main);
    }

    /** Logs a host in from the home screen and enters the room that the login creates. */
    static ActivityController<RoomActivity> enterAsHost(MainActivity main, String account) throws Exception {
        server().addHost(account);
        main.findViewById(R.id.btn_host_login).performClick();
        DialogFragment login = dialog(main, "AdminLoginDialog");
        type(login, R.id.et_admin_account, account);
        click(login, R.id.btn_login);
        return awaitRoom(main);
    }

    /** Another participant in the same RTC room, joined through the SDK stand-in. */
    static final class Peer {
        final RTCEngineEx engine = new RTCEngineEx(new EngineConfig(), new IRTCEngineEventHandler() {});
        final RTCRoom room;
        final List<String> messages = new ArrayList<>();
        final List<Integer> states = new ArrayList<>();
        final List<Boolean> videoPublishes = new ArrayList<>();

        Peer(String roomId, String uid) {
            room = engine.createRTCRoom(roomId);
            room.setRTCRoomEventHandler(new IRTCRoomEventHandler() {
                @Override public void onRoomMessageReceived(String from, String message) { messages.add(message); }
                @Override public void onRoomStateChanged(String id, String who, int state, String extra) { states.add(state); }
                @Override public void onUserPublishStreamVideo(String streamId, StreamInfo info, boolean publish) { videoPublishes.add(publish); }
            });
            room.joinRoom("peer-token", new UserInfo(uid, ""));
        }
    }

    /** A participant that the server knows: it takes a room token, then joins through the SDK stand-in. */
    static Peer serverPeer(String roomId, String name) throws Exception {
        ApiResponse<TokenResponse> token = call((scope, c) -> ApiProvider.service().getRoomToken(new TokenRequest(roomId, name), (kotlin.coroutines.Continuation) c));
        return new Peer(roomId, token.getData().getUid());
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
