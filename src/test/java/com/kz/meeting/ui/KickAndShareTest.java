/*
 * Checks the host's kick flow and screen sharing in a RoomActivity that each test enters as a
 * newly named host. Kick tests measure the user list, find a user's row and press its kick
 * control. They confirm in the dialog, then check the server's kicked set, the peer's state
 * callbacks and StubMediaServer membership. Share tests answer the capture consent request with
 * grantCapture and count the stop commands sent to RXScreenCaptureService with stopIntents.
 * stopIntents drains the queued service intents, so calling it before an action discards older
 * ones.
 */
package com.kz.meeting.ui;

import static com.kz.meeting.ui.MeetingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.room.RtcEngineWrapper;
import app.room.ScreenShareTask;

import com.kz.meeting.ui.MeetingTestSupport.Peer;
import com.ss.bytertc.base.media.screen.RXScreenCaptureService;
import com.ss.bytertc.engine.StubMediaServer;
import com.ss.bytertc.engine.type.VideoDeviceType;
import com.v0ggv0.wsmsw9.R;


import meetingserver.MeetingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KickAndShareTest {
    private MeetingServer server;
    private MainActivity main;
    private RoomActivity room;
    private ActivityController<RoomActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = MeetingTestSupport.server();
        StubMediaServer.reset();
        main = MeetingTestSupport.startMain();
        // A nanoTime suffix gives each test a new host account, so the login creates a fresh room
        // instead of finding one already open under that account.
        controller = MeetingTestSupport.enterAsHost(main, "share-host-" + System.nanoTime());
        room = controller.get();
    }

    @After
    public void tearDown() {
        RtcEngineWrapper.reset();
    }

    /** The kick control of the user list's row for uid. */
    private TextView kickControl(String uid) throws InterruptedException {
        RecyclerView list = room.binding.userListView;
        // Without a measure and layout pass the list binds no rows. Sizing it to 720 by 100 pixels
        // gives it bounds, and a row that is never bound has no view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 100);
        // The index in userList is used as the adapter position, so this relies on the adapter
        // showing userList in the same order.
        for (int i = 0; i < room.userList.size(); i++) {
            if (room.userList.get(i).getUid().equals(uid)) {
                int position = i;
                // Binding can land on a later looper pass, hence the wait before the holder is
                // read.
                waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
                return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_kick);
            }
        }
        throw new AssertionError("no row for " + uid);
    }

    private void confirmKick(String uid) throws InterruptedException {
        kickControl(uid).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void hostKicksAParticipantWhoLeavesEveryList() throws Exception {
        Peer peer = MeetingTestSupport.serverPeer(room.roomId, "小王");
        // Index 1 is taken as the peer because the host joined the room first.
        String uid = StubMediaServer.usersInRoom(room.roomId).get(1);
        waitUntil(() -> room.userList.size() == 2);
        assertEquals(View.VISIBLE, kickControl(uid).getVisibility());
        // The control shows on other users' rows and is hidden on the host's own row.
        assertEquals(View.GONE, kickControl(room.localUid).getVisibility());
        confirmKick(uid);
        waitUntil(() -> room.userList.size() == 1 && room.userListAdapter.getItemCount() == 1);
        assertTrue(server.kicked(room.roomId).contains(uid));
        // The kick reaches the peer as the ERROR_KICKED_OUT room state and removes it from the
        // StubMediaServer room.
        assertTrue(peer.states.contains(StubMediaServer.ERROR_KICKED_OUT));
        assertFalse(StubMediaServer.usersInRoom(room.roomId).contains(uid));
    }

    @Test
    public void refusedOrFailedKickGivesTheKickFailedToast() throws Exception {
        // This peer joins through the SDK only and never asks the server for a token, so the
        // server never issued this uid and the kick is refused.
        new Peer(room.roomId, "not-on-server");
        waitUntil(() -> room.userList.size() == 2);
        confirmKick("not-on-server");
        waitUntil(() -> "移出失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, room.userList.size());

        // Cleared so that the first attempt's toast cannot satisfy the wait for the same text on
        // the second attempt.
        ShadowToast.reset();
        // The next request fails with status 500, which covers a failed call rather than a
        // refusal.
        server.failNext(500);
        confirmKick("not-on-server");
        waitUntil(() -> "移出失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void participantSeesNoKickControl() throws Exception {
        RtcEngineWrapper.reset();
        room = MeetingTestSupport.joinAsParticipant(main, room.roomId, "访客").get();
        MeetingTestSupport.serverPeer(room.roomId, "小王");
        waitUntil(() -> room.userList.size() >= 2);
        for (int i = 0; i < room.userList.size(); i++) {
            assertEquals(View.GONE, kickControl(room.userList.get(i).getUid()).getVisibility());
        }
    }

    private void grantCapture(int resultCode) {
        // The share click asks for capture consent through startActivityForResult, and the result
        // is fed back with that same request intent.
        Intent request = Shadows.shadowOf(room).getNextStartedActivityForResult().intent;
        // Only a granted result carries a data intent.
        Shadows.shadowOf(room).receiveResult(request, resultCode, resultCode == Activity.RESULT_OK ? new Intent("capture") : null);
    }

    /**
     * Drains every queued service start and returns how many carried the stop command.
     */
    private int stopIntents() {
        Application app = RuntimeEnvironment.getApplication();
        int count = 0;
        Intent intent;
        while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
            if (intent.getIntExtra(RXScreenCaptureService.EXTRA_COMMAND, -1) == RXScreenCaptureService.COMMAND_STOP) count++;
        }
        return count;
    }

    @Test
    public void shareStartsPublishesOnceAndStopsWithOneCleanup() throws Exception {
        Peer peer = new Peer(room.roomId, "viewer");
        room.binding.btnShare.performClick();
        grantCapture(Activity.RESULT_OK);
        waitUntil(() -> StubMediaServer.screenPublishers(room.roomId).contains(room.localUid));
        assertTrue(room.screenSharing);
        assertTrue(room.binding.btnShare.isSelected());
        waitUntil(() -> peer.videoPublishes.contains(true));
        int publishes = peer.videoPublishes.size();

        // A second device-state report for the screen capturer must not publish the screen stream
        // again, so the peer's publish count stays the same.
        RtcEngineWrapper.callbackHolder.eventHandler.onVideoDeviceStateChanged("screen",
                VideoDeviceType.VIDEO_DEVICE_TYPE_SCREEN_CAPTURE_DEVICE, 1, 0);
        waitUntil(() -> true);
        assertEquals(publishes, peer.videoPublishes.size());

        stopIntents();
        room.binding.btnShare.performClick();
        assertFalse(room.screenSharing);
        assertFalse(StubMediaServer.screenPublishers(room.roomId).contains(room.localUid));
        // stopPending is cleared asynchronously. After that the looper is run four seconds ahead
        // so that delayed cleanup posts also fire before the stop intents are counted.
        waitUntil(() -> !RtcEngineWrapper.stopPending);
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, stopIntents());
        assertFalse(room.binding.btnShare.isSelected());
    }

    @Test
    public void fallbackCleansUpOnceAndRunsAStartQueuedDuringTheStop() throws Exception {
        room.binding.btnShare.performClick();
        grantCapture(Activity.RESULT_OK);
        waitUntil(() -> room.screenSharing && StubMediaServer.screenPublishers(room.roomId).contains(room.localUid));
        stopIntents();

        RtcEngineWrapper.stopScreenShare(room, new app.meeting.room.RoomActionFunction(room, 1));
        // A start issued while the stop is still pending is held in pendingStart instead of
        // running at once.
        RtcEngineWrapper.startScreenShare(room, Activity.RESULT_OK, new Intent("capture"));
        assertTrue(RtcEngineWrapper.stopPending);
        assertTrue(RtcEngineWrapper.pendingStart != null);
        // Running the task twice must send only one stop command, and it runs the queued start,
        // which leaves sharing on.
        new ScreenShareTask(0).run();
        new ScreenShareTask(0).run();
        assertEquals(1, stopIntents());
        assertNull(RtcEngineWrapper.pendingStart);
        assertTrue(RtcEngineWrapper.screenSharing);
    }

    @Test
    public void leavingWhileSharingStopsTheCaptureService() throws Exception {
        room.binding.btnShare.performClick();
        grantCapture(Activity.RESULT_OK);
        waitUntil(() -> room.screenSharing);
        stopIntents();
        room.binding.btnLeave.performClick();
        controller.pause().stop().destroy();
        assertEquals(1, stopIntents());
    }

    @Test
    public void refusedCaptureOnlyLogs() throws Exception {
        room.binding.btnShare.performClick();
        // A cancelled consent leaves sharing off both in the activity and in the wrapper, and
        // publishes no screen stream.
        grantCapture(Activity.RESULT_CANCELED);
        waitUntil(() -> true);
        assertFalse(room.screenSharing);
        assertFalse(RtcEngineWrapper.screenSharing);
        assertTrue(StubMediaServer.screenPublishers(room.roomId).isEmpty());
    }
}
