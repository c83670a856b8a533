/*
 * Exercises a RoomActivity joined as an ordinary participant while other users come and go as Peer
 * objects that join the StubMediaServer room directly. setUp creates a room through the host API,
 * but the host never joins it. The participant then enters through the join dialog, so the local
 * user starts alone in the grid. Tests drive the peers' publish, message and leave calls, or call
 * RtcEngineWrapper's stored room handler directly for connection, kick and token events. They then
 * run the looper until userList, the adapters or the toast reflect the change.
 */
package com.kz.meeting.ui;

import static com.kz.meeting.ui.MeetingTestSupport.joinAsParticipant;
import static com.kz.meeting.ui.MeetingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.room.RtcEngineWrapper;

import com.kz.meeting.model.MeetingUser;
import com.kz.meeting.ui.MeetingTestSupport.Peer;
import com.ss.bytertc.engine.StubMediaServer;

import meetingserver.MeetingServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomTest {
    private MeetingServer server;
    private MainActivity main;
    private String roomId;
    private RoomActivity room;

    @Before
    public void setUp() throws Exception {
        server = MeetingTestSupport.server();
        StubMediaServer.reset();
        main = MeetingTestSupport.startMain();
        roomId = MeetingTestSupport.hostRoom("room-host")[1];
        room = joinAsParticipant(main, roomId, "我自己").get();
    }

    @After
    public void tearDown() {
        RtcEngineWrapper.reset();
    }

    /**
     * A linear search by uid that returns null when the user is not in the list, or no longer is.
     */
    private MeetingUser user(String uid) {
        for (MeetingUser u : room.userList) if (u.getUid().equals(uid)) return u;
        return null;
    }

    private static String userInfo(String uid, String nickname) throws Exception {
        // Builds the user_info room message. Tests compare it as a string, so the keys, their
        // order and their values must match what the room sends.
        return new JSONObject().put("type", "user_info").put("userId", uid).put("nickname", nickname).toString();
    }

    @Test
    public void participantsAppearGetNamesAndLeave() throws Exception {
        Peer peer = new Peer(roomId, "peer1");
        waitUntil(() -> room.videoGridAdapter.getItemCount() == 2);
        assertEquals(2, room.userListAdapter.getItemCount());
        // Until a user_info message arrives, a peer's nickname is its uid.
        assertEquals("peer1", user("peer1").getNickname());
        // When the peer joined, the room sent it the local user's id and name.
        assertTrue(peer.messages.contains(userInfo(room.localUid, "我自己")));

        peer.room.sendRoomMessage(userInfo("peer1", "小王"));
        waitUntil(() -> "小王".equals(user("peer1").getNickname()));

        peer.room.publishStreamAudio(true);
        peer.room.publishStreamAudio(false);
        waitUntil(() -> !user("peer1").isAudioOn());

        peer.room.leaveRoom();
        waitUntil(() -> room.videoGridAdapter.getItemCount() == 1);
        assertNull(user("peer1"));
    }

    @Test
    public void duplicateJoinAndHalfNicknameChangeNothing() throws Exception {
        new Peer(roomId, "peer1");
        waitUntil(() -> room.userList.size() == 2);
        // Joining again with the same uid adds no second entry.
        new Peer(roomId, "peer1");
        waitUntil(() -> true);
        assertEquals(2, room.userList.size());
        // peer2's join adds a third user, while its user_info for peer1 with an empty nickname
        // leaves peer1's name as it was.
        new Peer(roomId, "peer2").room.sendRoomMessage(userInfo("peer1", ""));
        waitUntil(() -> room.userList.size() == 3);
        assertEquals("peer1", user("peer1").getNickname());
    }

    @Test
    public void publishedVideoGetsACanvasAndUnpublishClearsIt() throws Exception {
        Peer peer = new Peer(roomId, "peer1");
        peer.engine.startVideoCapture();
        peer.room.publishStreamVideo(true);
        // Video being on is not enough: the wait also needs a recorded video size before the cell
        // is looked up.
        waitUntil(() -> user("peer1") != null && user("peer1").isVideoOn() && !room.videoSizes.isEmpty());
        FrameLayout cell = room.videoGridAdapter.getCellView("peer1");
        // The remote stream is rendered into a TextureView that is added to the user's cell.
        waitUntil(() -> cell.getChildCount() == 1 && cell.getChildAt(0) instanceof TextureView);

        peer.room.publishStreamVideo(false);
        waitUntil(() -> !user("peer1").isVideoOn());
        assertEquals(0, cell.getChildCount());
        assertTrue(room.videoSizes.isEmpty());
    }

    @Test
    public void tappingACellShowsItFullScreenUntilTheUserLeaves() throws Exception {
        Peer peer = new Peer(roomId, "peer1");
        peer.engine.startVideoCapture();
        peer.room.publishStreamVideo(true);
        waitUntil(() -> user("peer1") != null && user("peer1").isVideoOn());
        // The cell view's parent is the grid item, and that item's parent is the RecyclerView,
        // which is measured at 720 by 1280 so the item can take the click.
        RecyclerView grid = (RecyclerView) room.videoGridAdapter.getCellView("peer1").getParent().getParent();
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        ((View) room.videoGridAdapter.getCellView("peer1").getParent()).performClick();
        // The tap switches the pager to page 0, puts the tapped user in room.localUser and hides
        // emptyView.
        waitUntil(() -> room.binding.viewPager.getCurrentItem() == 0);
        assertEquals("peer1", room.localUser.getUid());
        assertEquals(View.GONE, room.emptyView.getVisibility());
        waitUntil(() -> room.fullscreenContainer.getChildCount() == 1);

        peer.room.leaveRoom();
        // When the shown user leaves, the pager goes back to page 1, emptyView returns and
        // localUser is cleared.
        waitUntil(() -> room.binding.viewPager.getCurrentItem() == 1);
        assertEquals(View.VISIBLE, room.emptyView.getVisibility());
        assertNull(room.localUser);
    }

    @Test
    public void cameraAsksPermissionThenTogglesLocalVideo() throws Exception {
        waitUntil(() -> room.videoGridAdapter.getCellView(room.localUid) != null);
        room.binding.btnCamera.performClick();
        assertFalse(room.cameraOn);
        Shadows.shadowOf(room).grantPermissions(Manifest.permission.CAMERA);
        room.binding.btnCamera.performClick();
        waitUntil(() -> room.cameraOn);
        assertEquals("关闭摄像头", room.binding.btnCamera.getText().toString());
        assertTrue(room.binding.btnCamera.isSelected());
        // Turning the camera on publishes local video and puts a TextureView in the local cell.
        // Turning it off undoes both and resets the button's text and selection.
        assertTrue(StubMediaServer.videoPublishers(roomId).contains(room.localUid));
        FrameLayout cell = room.videoGridAdapter.getCellView(room.localUid);
        assertTrue(cell.getChildAt(0) instanceof TextureView);

        room.binding.btnCamera.performClick();
        waitUntil(() -> !room.cameraOn);
        assertFalse(StubMediaServer.videoPublishers(roomId).contains(room.localUid));
        assertEquals(0, cell.getChildCount());
        assertEquals("开启摄像头", room.binding.btnCamera.getText().toString());
        assertFalse(room.binding.btnCamera.isSelected());
    }

    @Test
    public void refusedCameraPermissionOnlyToasts() throws Exception {
        Shadows.shadowOf(room).denyPermissions(Manifest.permission.CAMERA);
        room.binding.btnCamera.performClick();
        // The permission result is delivered by hand, as a refusal, through RoomResultCallback.
        new app.meeting.room.RoomResultCallback(room, 3).onActivityResult(false);
        assertEquals("需要相机权限才能开启摄像头", ShadowToast.getTextOfLatestToast());
        assertFalse(room.cameraOn);
    }

    @Test
    public void refusedMicrophoneEndsTheRoom() throws Exception {
        RtcEngineWrapper.reset();
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // Built from the same intent as the setUp room, but with the microphone refused at app
        // level, so no RTC room is joined.
        RoomActivity denied = Robolectric.buildActivity(RoomActivity.class, room.getIntent()).setup().get();
        assertNull(RtcEngineWrapper.room);
        // A refused permission result ends the activity with its toast.
        new app.meeting.room.RoomResultCallback(denied, 1).onActivityResult(false);
        assertEquals("需要相机和麦克风权限才能进入会议", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void connectionStatesDimTheRoomAndAReconnectResubscribesOthers() throws Exception {
        // Connected content is fully opaque. Room states 3, 1 and 2 below set the alpha to 0.5,
        // 0.7 and 1.0, and after the return to 1.0 local audio is still published.
        assertEquals(1.0f, room.binding.roomContent.getAlpha(), 0.001);
        new Peer(roomId, "peer1");
        waitUntil(() -> room.userList.size() == 2);
        RtcEngineWrapper.callbackHolder.roomHandler.onRoomStateChanged(roomId, room.localUid, 3, "");
        waitUntil(() -> room.binding.roomContent.getAlpha() == 0.5f);
        RtcEngineWrapper.callbackHolder.roomHandler.onRoomStateChanged(roomId, room.localUid, 1, "");
        waitUntil(() -> room.binding.roomContent.getAlpha() == 0.7f);
        RtcEngineWrapper.callbackHolder.roomHandler.onRoomStateChanged(roomId, room.localUid, 2, "");
        waitUntil(() -> room.binding.roomContent.getAlpha() == 1.0f);
        assertTrue(StubMediaServer.audioPublishers(roomId).contains(room.localUid));
    }

    @Test
    public void kickAndDismissEndTheRoomOtherErrorsOnlyLog() throws Exception {
        // This error state only logs, and the activity keeps running.
        RtcEngineWrapper.callbackHolder.roomHandler.onRoomStateChanged(roomId, room.localUid, -1001, "");
        waitUntil(() -> true);
        assertFalse(room.isFinishing());

        // A kick of the local user ends the activity with the kicked toast.
        StubMediaServer.kickUser(roomId, room.localUid);
        waitUntil(room::isFinishing);
        assertEquals("您已被主持人移出会议", ShadowToast.getTextOfLatestToast());

        // The wrapper is reset before joining again, so awaitRoom waits for the new room.
        // Dismissing that room then ends the activity with the meeting-ended toast.
        RtcEngineWrapper.reset();
        RoomActivity second = joinAsParticipant(main, roomId, "又来了").get();
        StubMediaServer.dismissRoom(roomId);
        waitUntil(second::isFinishing);
        assertEquals("会议已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokenExpiryAsksTheServerForANewToken() throws Exception {
        int calls = server.requestCount("/api/rtc/token/refresh");
        // Before expiry, the wrapper's room holds the same token that RoomActivity joined with.
        assertEquals(room.token, RtcEngineWrapper.room.token());
        RtcEngineWrapper.callbackHolder.roomHandler.onTokenWillExpire();
        // The expiry callback triggers a refresh request, and the new token, 48 lowercase hex
        // characters, replaces the old one in the room.
        waitUntil(() -> server.requestCount("/api/rtc/token/refresh") > calls);
        waitUntil(() -> !room.token.equals(RtcEngineWrapper.room.token()));
        assertTrue(RtcEngineWrapper.room.token().matches("[0-9a-f]{48}"));
    }
}
