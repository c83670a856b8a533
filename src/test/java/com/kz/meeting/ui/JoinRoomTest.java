/*
 * Drives the home screen's join and host-login dialogs under Robolectric against the shared
 * MeetingServer and the StubMediaServer, then checks either the RoomActivity that opens or, when
 * none does, the toast and request counts. Each test opens a dialog with a home-screen button,
 * types into its fields and clicks; awaitRoom then picks up the started intent, grants the
 * microphone and builds the room. tearDown resets RtcEngineWrapper's static room and engine, so
 * awaitRoom in the next test waits for a new room instead of seeing the old one.
 */
package com.kz.meeting.ui;

import static com.kz.meeting.ui.MeetingTestSupport.awaitRoom;
import static com.kz.meeting.ui.MeetingTestSupport.click;
import static com.kz.meeting.ui.MeetingTestSupport.dialog;
import static com.kz.meeting.ui.MeetingTestSupport.type;
import static com.kz.meeting.ui.MeetingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.meeting.ui.AdminLoginDialog;
import app.meeting.ui.JoinRoomDialog;
import app.room.RtcEngineWrapper;

import com.kz.meeting.model.MeetingUser;
import com.ss.bytertc.engine.StubMediaServer;
import com.v0ggv0.wsmsw9.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import meetingserver.MeetingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JoinRoomTest {
    /**
     * The one MeetingServer for the whole sandbox keeps counting requests across tests, so each
     * test reads a count first and compares against that rather than against zero.
     */
    private MeetingServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = MeetingTestSupport.server();
        // Done before MainActivity starts, so users and publishers left in StubMediaServer by an
        // earlier test do not show up in this test's usersInRoom checks.
        StubMediaServer.reset();
        main = MeetingTestSupport.startMain();
    }

    @After
    public void tearDown() {
        RtcEngineWrapper.reset();
    }

    private JoinRoomDialog openJoin() {
        main.findViewById(R.id.btn_join_room).performClick();
        return dialog(main, "JoinRoomDialog");
    }

    private AdminLoginDialog openHostLogin() {
        main.findViewById(R.id.btn_host_login).performClick();
        return dialog(main, "AdminLoginDialog");
    }

    @Test
    public void participantJoinsAndSeesThemselfInTheGrid() throws Exception {
        // Element 1 of hostRoom's result is the room id. The room must exist on the server,
        // because an unknown number is refused with a toast.
        String roomId = MeetingTestSupport.hostRoom("host-join")[1];
        JoinRoomDialog join = openJoin();
        type(join, R.id.et_room_number, roomId);
        type(join, R.id.et_display_name, "小明");
        click(join, R.id.btn_join);
        RoomActivity room = awaitRoom(main).get();
        MeetingUser me = room.userList.get(0);
        assertEquals("小明", me.getNickname());
        assertTrue(me.isLocal());
        assertEquals(1, room.videoGridAdapter.getItemCount());
        assertTrue(StubMediaServer.usersInRoom(roomId).contains(me.getUid()));
        // A participant join carries no host token, unlike the host login below.
        assertNull(room.adminToken);
    }

    @Test
    public void emptyFieldsOrUnknownRoomOpenNoRoom() throws Exception {
        JoinRoomDialog join = openJoin();
        int calls = server.requestCount("/api/rtc/token");
        type(join, R.id.et_room_number, "123");
        click(join, R.id.btn_join);
        assertEquals("请输入会议号和名字", ShadowToast.getTextOfLatestToast());
        // Only the room number was filled in, so validation stops the join before any token
        // request reaches the server.
        assertEquals(calls, server.requestCount("/api/rtc/token"));

        type(join, R.id.et_display_name, "小明");
        type(join, R.id.et_room_number, "999999");
        click(join, R.id.btn_join);
        // Waits for the token request first and then for the reply's toast, because the reply is
        // handled only after the request has landed.
        waitUntil(() -> server.requestCount("/api/rtc/token") > calls);
        waitUntil(() -> "房间不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the join button is enabled again, so the user can retry.
        assertTrue(join.requireView().findViewById(R.id.btn_join).isEnabled());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void hostLogsInAndEntersTheRoom() throws Exception {
        AdminLoginDialog login = openHostLogin();
        type(login, R.id.et_admin_account, MeetingTestSupport.HOST_ACCOUNT);
        click(login, R.id.btn_login);
        RoomActivity room = awaitRoom(main).get();
        assertEquals(server.openRoomOf(MeetingTestSupport.HOST_ACCOUNT), room.roomId);
        // A host login gives RoomActivity a Bearer header as adminToken, and the local nickname is
        // the fixed host name rather than the account.
        assertTrue(room.adminToken.startsWith("Bearer "));
        assertEquals("主持人", room.localNickname);
        assertTrue(StubMediaServer.usersInRoom(room.roomId).contains(room.localUid));
    }

    @Test
    public void emptyOrUnknownAccountGivesItsMessageAndRestoresTheButton() throws Exception {
        AdminLoginDialog login = openHostLogin();
        int calls = server.requestCount("/api/host/login");
        // With nothing typed, the account check fails locally and no login request is sent.
        click(login, R.id.btn_login);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.requestCount("/api/host/login"));

        type(login, R.id.et_admin_account, "nobody");
        Button button = login.requireView().findViewById(R.id.btn_login);
        // Holding the server's lock keeps the reply back while the button is checked.
        synchronized (server) {
            click(login, R.id.btn_login);
            // The button is disabled while the login request is in flight.
            assertTrue(!button.isEnabled());
        }
        waitUntil(() -> "主持人账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Once the refusal is handled, the button is enabled again and its label is restored.
        assertTrue(button.isEnabled());
        assertEquals("登录", button.getText().toString());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void closingTheSheetDuringLoginShowsNoErrorAndOpensNoRoom() throws Exception {
        AdminLoginDialog login = openHostLogin();
        type(login, R.id.et_admin_account, MeetingTestSupport.HOST_ACCOUNT);
        int toasts = ShadowToast.shownToastCount();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Records anything reported as uncaught on this thread while the late reply is handled;
        // the previous handler is put back in finally.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            synchronized (server) {
                click(login, R.id.btn_login);
                // Close is pressed while the login request is still unanswered, and
                // executePendingTransactions removes the sheet before the lock is released and the
                // reply can arrive.
                click(login, R.id.btn_close);
                main.getSupportFragmentManager().executePendingTransactions();
            }
            // The sleep gives the server time to answer after the lock is released, and
            // waitUntil(() -> true) idles the main looper once so the reply's callback runs.
            Thread.sleep(300);
            waitUntil(() -> true);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), crashes);
        // When its reply comes back, the dismissed sheet must not crash, show a toast or start
        // RoomActivity.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void openRoomIsClosedAndCreatedAgain() throws Exception {
        // Gives host-1005 an open room beforehand, so the login finds it and asks whether to close
        // it.
        String oldRoom = MeetingTestSupport.hostRoom("host-1005")[1];
        AdminLoginDialog login = openHostLogin();
        type(login, R.id.et_admin_account, "host-1005");
        click(login, R.id.btn_login);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog exists = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming closes the old room and creates a new one, which RoomActivity then opens.
        exists.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RoomActivity room = awaitRoom(main).get();
        assertTrue(!oldRoom.equals(room.roomId));
        assertEquals(room.roomId, server.openRoomOf("host-1005"));
    }

    @Test
    public void leavingResetsTheWrapper() throws Exception {
        String roomId = MeetingTestSupport.hostRoom("host-leave")[1];
        JoinRoomDialog join = openJoin();
        type(join, R.id.et_room_number, roomId);
        type(join, R.id.et_display_name, "小红");
        click(join, R.id.btn_join);
        ActivityController<RoomActivity> controller = awaitRoom(main);
        RoomActivity room = controller.get();
        room.binding.btnLeave.performClick();
        assertTrue(room.isFinishing());
        // Runs the activity through to destroy. By then the wrapper's static room and engine are
        // cleared and the user has left the StubMediaServer room.
        controller.pause().stop().destroy();
        assertNull(RtcEngineWrapper.room);
        assertNull(RtcEngineWrapper.engine);
        assertTrue(StubMediaServer.usersInRoom(roomId).isEmpty());
    }
}
