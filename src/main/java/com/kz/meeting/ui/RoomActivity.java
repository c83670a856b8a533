/*
 * Runs one meeting room screen. onCreate reads the extras that MainActivity.enterRoom fills in and
 * builds a two-page pager: a full-screen container under an empty label, and a two-column video
 * grid. It then wires the buttons. checkPermissionsAndInit asks for the microphone and, from
 * Android 12, for Bluetooth, and only then does joinRoom create the room on the shared
 * RtcEngineWrapper. userList is the single store of the room's users: each change replaces a
 * MeetingUser in it, and submitUsers passes copies to both adapters. onDestroy resets the shared
 * wrapper only while its listener still refers to this activity.
 */
package com.kz.meeting.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import kotlin.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.meeting.chat.UserListAdapter;
import app.meeting.databinding.MeetingBinding;
import app.meeting.room.CellReadyCallback;
import app.meeting.room.DeferredClickListener;
import app.meeting.room.RoomActionFunction;
import app.meeting.room.RoomActivityRef;
import app.meeting.room.RoomResultCallback;
import app.meeting.room.UserActionCallback;
import app.meeting.room.VideoGridAdapter;
import app.meeting.room.VideoTabAdapter;
import app.meeting.ui.ChatDialogFragment;
import app.room.RtcEngineWrapper;
import app.settings.AppConfigManager;

import com.kz.meeting.model.ChatMessage;
import com.kz.meeting.model.MeetingUser;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.UserInfo;
import com.v0ggv0.wsmsw9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * The room: joins the RTC room with the server's token, shows everyone in the video grid (page 1)
 * or one user full screen (page 0), and holds the state that the room's tasks update.
 */
public final class RoomActivity extends AppCompatActivity {
    /**
     * These intent extra keys are the names that MainActivity.enterRoom writes and that onCreate
     * reads back.
     */
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ROOM_ID = "room_id";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_NICKNAME = "nickname";
    public static final String EXTRA_ADMIN_TOKEN = "admin_token";

    public MeetingBinding binding;
    public String token;
    /**
     * These start as empty strings, but onCreate overwrites them with getStringExtra, which
     * returns null for a missing extra.
     */
    public String roomId = "";
    public String localUid = "";
    public String localNickname = "";
    /** The host's bearer token; null for a participant. */
    public String adminToken;
    /**
     * Holds the room's users in display order; joinRoom inserts the local user at index 0. The
     * adapters receive copies made in submitUsers.
     */
    public final ArrayList<MeetingUser> userList = new ArrayList<>();
    public VideoGridAdapter videoGridAdapter;
    public final UserListAdapter userListAdapter = new UserListAdapter();
    /** Stream id to the size of its first decoded frame. */
    public final HashMap<String, Pair<Integer, Integer>> videoSizes = new HashMap<>();
    /** The user shown full screen on page 0. */
    public MeetingUser localUser;
    public View emptyView;
    public FrameLayout fullscreenContainer;
    /** The chat history, the last 500 messages. */
    public final List<ChatMessage> chatHistory = new ArrayList<>();
    /** The chat sheet while it exists. */
    public ChatDialogFragment chatDialog;
    /** Messages received while the chat sheet was closed. */
    public int unreadCount;
    /**
     * Starts false. toggleCamera flips it, and updateScreenShareUi reads it to label the camera
     * button.
     */
    public boolean cameraOn;
    /**
     * Assigned only in updateScreenShareUi. The share button's click reads it to choose between
     * stopping and starting.
     */
    public boolean screenSharing;
    /** Set after the first connection, so that a later one is a reconnect. */
    public boolean connectedBefore;
    /** Whether the local audio is published. */
    public boolean audioPublished = true;
    /**
     * Makes the Bluetooth request at most once per activity instance. After a denial, the next
     * check goes straight on to joining.
     */
    private boolean bluetoothAsked;

    /**
     * The launchers are registered as field initializers, before the activity starts, as the
     * Activity Result API requires. The kind number tells RoomResultCallback which result it
     * handles: 1 microphone, 2 Bluetooth, 3 camera, 0 screen capture.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new RoomResultCallback(this, 1));
    private final ActivityResultLauncher<String> bluetoothLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new RoomResultCallback(this, 2));
    private final ActivityResultLauncher<String> cameraLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new RoomResultCallback(this, 3));
    public final ActivityResultLauncher<android.content.Intent> screenCaptureLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RoomResultCallback(this, 0));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = getIntent().getStringExtra(EXTRA_TOKEN);
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        localUid = getIntent().getStringExtra(EXTRA_UID);
        localNickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        // adminToken is null when MainActivity passed null, which marks a participant; several
        // later steps test it for null.
        adminToken = getIntent().getStringExtra(EXTRA_ADMIN_TOKEN);
        binding = MeetingBinding.inflate(this);
        setContentView(binding.root);

        // Page 0 stacks the full-screen container and the empty label, both filling the page. The
        // label is added second, so it is drawn on top.
        FrameLayout page0 = new FrameLayout(this);
        page0.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenContainer = new FrameLayout(this);
        page0.addView(fullscreenContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView empty = new TextView(this);
        empty.setText(R.string.fullscreen_empty);
        empty.setGravity(Gravity.CENTER);
        emptyView = empty;
        page0.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Page 1 is the video grid, laid out two columns per row.
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        grid.setLayoutManager(new GridLayoutManager(this, 2));
        // The grid gets a cell-ready callback plus user actions of kinds 1 and 2, and all of them
        // call back into this activity.
        videoGridAdapter = new VideoGridAdapter(new CellReadyCallback(this), new UserActionCallback(this, 1), new UserActionCallback(this, 2));
        grid.setAdapter(videoGridAdapter);
        binding.viewPager.setAdapter(new VideoTabAdapter(page0, grid));
        // The screen opens on the grid; false skips the smooth-scroll animation.
        binding.viewPager.setCurrentItem(1, false);

        // A host (non-null adminToken) can kick users and is marked as host by uid; a participant
        // gets neither.
        userListAdapter.canKick = adminToken != null;
        userListAdapter.hostUid = adminToken != null ? localUid : null;
        userListAdapter.kickListener = new UserActionCallback(this, 0);
        binding.userListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.userListView.setAdapter(userListAdapter);

        // Leaving only finishes the activity; the engine is released, if at all, in onDestroy.
        binding.btnLeave.setOnClickListener(v -> finish());
        binding.btnCamera.setOnClickListener(v -> {
            // If the camera permission is already granted, the camera toggles at once. Otherwise
            // the request's result goes to RoomResultCallback kind 3.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                toggleCamera();
            } else {
                cameraLauncher.launch(Manifest.permission.CAMERA);
            }
        });
        binding.btnShare.setOnClickListener(v -> {
            // While sharing, RoomActionFunction kind 3 stops the share. Otherwise the system's
            // screen-capture consent screen opens, and its result reaches RoomResultCallback kind
            // 0.
            if (screenSharing) {
                new RoomActionFunction(this, 3).invoke();
            } else {
                MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                screenCaptureLauncher.launch(manager.createScreenCaptureIntent());
            }
        });
        binding.btnChat.setOnClickListener(v -> openChat());
        // Labels the share and camera buttons for the starting state, which has both off.
        updateScreenShareUi(screenSharing);
        // Comes last because joinRoom calls submitUsers, which needs videoGridAdapter to exist
        // already.
        checkPermissionsAndInit();
    }

    /** Asks for the microphone (required) and Bluetooth (optional), then joins the room. */
    public void checkPermissionsAndInit() {
        // Without the microphone nothing joins: the method returns and waits for the permission
        // result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
            return;
        }
        // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (API 31), so older
        // versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !bluetoothAsked
                && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            bluetoothAsked = true;
            bluetoothLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT);
            return;
        }
        // Joins only while the shared wrapper has no room, so a repeated check does not create a
        // second room.
        if (RtcEngineWrapper.room == null) {
            joinRoom();
        }
    }

    private void joinRoom() {
        try {
            // init reports failure with IllegalStateException. Its message is shown and the screen
            // closes before any room is created.
            RtcEngineWrapper.init(this, AppConfigManager.appId(), new RoomActivityRef(this));
        } catch (IllegalStateException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The new room is stored in the shared wrapper, which makes the null test in
        // checkPermissionsAndInit fail on later calls.
        RTCRoom room = RtcEngineWrapper.engine.createRTCRoom(roomId);
        RtcEngineWrapper.room = room;
        RtcEngineWrapper.roomId = roomId;
        // The room event handler is attached before joinRoom is called.
        room.setRTCRoomEventHandler(RtcEngineWrapper.callbackHolder.roomHandler);
        room.joinRoom(token, new UserInfo(localUid, localNickname));
        // Audio capture starts after the join. Whether the audio is sent follows audioPublished,
        // which starts true.
        RtcEngineWrapper.engine.startAudioCapture();
        room.publishStreamAudio(audioPublished);
        // The local user goes first, marked local, with video off, audio on, no stream id and no
        // screen share.
        userList.add(0, new MeetingUser(localUid, localNickname, true, false, true, null, false));
        submitUsers();
    }

    public void submitUsers() {
        // Each adapter gets its own fresh copy, so later edits to userList do not change a list an
        // adapter already holds.
        videoGridAdapter.submitList(new ArrayList<>(userList));
        userListAdapter.submitList(new ArrayList<>(userList));
    }

    /**
     * Replaces the first user whose uid matches with change's result, then resubmits. An unknown
     * uid changes nothing and submits nothing.
     */
    private void replaceUser(String uid, java.util.function.UnaryOperator<MeetingUser> change) {
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getUid().equals(uid)) {
                userList.set(i, change.apply(userList.get(i)));
                submitUsers();
                return;
            }
        }
    }

    public void updateUserNickname(String uid, String nickname) {
        // Builds a new MeetingUser that differs only in its nickname; every other field is copied
        // from the old one.
        replaceUser(uid, u -> new MeetingUser(u.getUid(), nickname, u.isLocal(), u.isVideoOn(), u.isAudioOn(), u.getStreamId(), u.isScreenShare()));
    }

    public void updateUserState(String uid, String streamId, boolean videoOn, boolean isScreen) {
        // The video flag, stream id and screen-share flag change together; the nickname, local
        // flag and audio flag are kept.
        replaceUser(uid, u -> new MeetingUser(u.getUid(), u.getNickname(), u.isLocal(), videoOn, u.isAudioOn(), streamId, isScreen));
    }

    /** Turns the camera on or off, shows local video in the local cell while it is on, relabels the button. */
    public void toggleCamera() {
        // The flag flips first, so every call after it sees the new state. For example, from false
        // it becomes true, and the engine, the local cell and the button all switch to on.
        cameraOn = !cameraOn;
        RtcEngineWrapper.toggleCamera(cameraOn);
        refreshLocalVideo(cameraOn);
        // Passes the current screenSharing unchanged, so this call only relabels the camera
        // button.
        updateScreenShareUi(screenSharing);
    }

    /** Marks the local user's video on or off and binds or clears the local cell. */
    public void refreshLocalVideo(boolean videoOn) {
        replaceUser(localUid, u -> new MeetingUser(u.getUid(), u.getNickname(), u.isLocal(), videoOn, u.isAudioOn(), u.getStreamId(), u.isScreenShare()));
        // The local user is the first of the list from the join on.
        FrameLayout cell = videoGridAdapter.getCellView(localUid);
        // getCellView gives null when the grid has no cell for that uid, and then there is nothing
        // to redraw.
        if (cell != null) {
            // userList.get(0) is already the updated local user, because replaceUser swapped it in
            // above.
            new CellReadyCallback(this).invoke(userList.get(0), cell);
        }
    }

    public void updateScreenShareUi(boolean sharing) {
        screenSharing = sharing;
        // The share button follows sharing and the camera button follows cameraOn, so every call
        // refreshes both buttons.
        binding.btnShare.setText(screenSharing ? R.string.btn_stop_share : R.string.btn_share_screen);
        binding.btnShare.setSelected(screenSharing);
        binding.btnCamera.setText(cameraOn ? R.string.btn_camera_off : R.string.btn_camera_on);
        binding.btnCamera.setSelected(cameraOn);
    }

    /** Stops sharing at once; the cleanup reports back through RoomActionFunction kind 1. */
    public static void stopScreenShare(RoomActivity activity) {
        // The UI switches to not sharing at once, without waiting for the cleanup to report back.
        RtcEngineWrapper.stopScreenShare(activity, new RoomActionFunction(activity, 1));
        activity.updateScreenShareUi(false);
    }

    public void openChat() {
        // The tag check keeps a second tap from stacking another sheet. The unread count is
        // cleared either way.
        if (getSupportFragmentManager().findFragmentByTag("ChatDialogFragment") == null) {
            ChatDialogFragment chat = new ChatDialogFragment();
            chat.setMessageListener(new UserActionCallback(this, 3));
            // Only a host sees the clear-chat button.
            chat.setShowClearChat(adminToken != null);
            chat.clearChatListener = new RoomActionFunction(this, 2);
            // The sheet opens on the room's history.
            chat.messages.addAll(chatHistory);
            chat.messageAdapter.submitList(new ArrayList<>(chatHistory));
            chatDialog = chat;
            chat.show(getSupportFragmentManager(), "ChatDialogFragment");
        }
        unreadCount = 0;
        binding.unreadBadge.setVisibility(View.GONE);
    }

    /** A confirmation with an icon, a title, a message and a confirm button that runs onConfirm. */
    public void showConfirmDialog(int iconRes, int iconColorRes, String title, String message, String confirmText,
                                  int confirmColorRes, Function0 onConfirm) {
        View view = getLayoutInflater().inflate(R.layout.dialog_confirm, null, false);
        android.widget.ImageView icon = view.findViewById(R.id.iv_confirm_icon);
        icon.setImageResource(iconRes);
        icon.setColorFilter(ContextCompat.getColor(this, iconColorRes));
        ((TextView) view.findViewById(R.id.tv_confirm_title)).setText(title);
        TextView messageView = view.findViewById(R.id.tv_confirm_message);
        messageView.setText(message);
        // An empty message hides its line. message must be non-null, because isEmpty is called on
        // it.
        messageView.setVisibility(message.isEmpty() ? View.GONE : View.VISIBLE);
        TextView confirm = view.findViewById(R.id.btn_confirm);
        confirm.setText(confirmText);
        confirm.setTextColor(ContextCompat.getColor(this, confirmColorRes));
        // The dialog is built before the button listeners so that both listeners can capture it.
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.btn_confirm_cancel).setOnClickListener(v -> dialog.dismiss());
        // Confirm goes through DeferredClickListener with the dialog and onConfirm; cancel only
        // dismisses the dialog.
        confirm.setOnClickListener(new DeferredClickListener(dialog, 0, onConfirm));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // The wrapper is shared across screens, so it is reset only when its listener's activity
        // is this one. Closing an older room screen therefore leaves a newer screen's room
        // running.
        if (RtcEngineWrapper.listener != null && RtcEngineWrapper.listener.activity == this) {
            RtcEngineWrapper.reset();
        }
        Log.d("RoomActivity", "onDestroy: left room " + roomId);
        super.onDestroy();
    }
}
