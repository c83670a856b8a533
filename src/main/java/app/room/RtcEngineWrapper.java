/*
 * Keeps the process-wide RTC engine, room and screen-share state in static fields, and offers the
 * calls the room screen uses. These cover engine setup and teardown, room messages, local and
 * remote video canvases, audio and camera toggles, stream subscription and screen sharing. init()
 * always calls reset() first, so a second init tears down the earlier engine before it creates
 * another. The activity reference is shared with the callback holder that forwards engine events.
 * For screen sharing, startScreenShare sets screenSharing, and stopScreenShare sets stopPending
 * and arms a 3-second timeout. completeScreenStopCleanup then clears stopPending, stops the
 * capture service, runs the stop callback and replays a start queued during the stop.
 */
package app.room;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import app.meeting.room.RoomActivityRef;
import app.support.TaskRunnable;

import camera.ConfigConverter;

import com.ss.bytertc.engine.RTCEngine;
import com.ss.bytertc.engine.RTCEngineEx;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTSRoom;
import com.ss.bytertc.engine.VideoCanvas;
import com.ss.bytertc.engine.VideoEncoderConfig;
import com.ss.bytertc.engine.data.CameraId;
import com.ss.bytertc.engine.data.EngineConfig;
import com.ss.bytertc.engine.data.ScreenMediaType;
import com.ss.bytertc.engine.data.StreamIndex;
import com.v0ggv0.wsmsw9.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class RtcEngineWrapper {

    /**
     * The one instance. completeScreenStopCleanup is its only instance method, so that method's
     * synchronized lock is this object, while every other member is static.
     */
    public static final RtcEngineWrapper INSTANCE = new RtcEngineWrapper();
    public static volatile RTCEngine engine;
    public static volatile RTCRoom room;
    public static String roomId = "";
    public static CameraId cameraId = CameraId.CAMERA_ID_FRONT;
    public static volatile RoomActivityRef listener;
    /**
     * Created once and reused across init/reset cycles. init sets its activity field, reset clears
     * it first, and its eventHandler is what the engine calls back into.
     */
    public static final RtcManager callbackHolder = new RtcManager();
    public static volatile boolean screenSharing;
    // stopScreenShare() 后清理尚未完成，期间不允许重新启动
    public static volatile boolean stopPending;
    /**
     * The armed 3-second timeout, kept so that a second stop, a reset or a finished cleanup can
     * remove it from mainHandler before it fires.
     */
    public static ScreenShareTask stopRunnable;
    /**
     * The callback given to stopScreenShare. completeScreenStopCleanup runs it once, and reset
     * drops it without running it.
     */
    public static Function0 stopListener;
    /**
     * Written by both startScreenShare and stopScreenShare. completeScreenStopCleanup and reset
     * read it to send the capture service its stop intent, then set it to null.
     */
    public static volatile Context appContext;
    // 停止期间排队的屏幕共享启动请求
    public static volatile RtcEventTask pendingStart;
    // 屏幕设备就绪（deviceState=1）后发布屏幕流，只发布一次
    public static volatile boolean pendingScreenPublish;
    // 定时器回调通过主线程 Handler 执行
    public static final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * A blank app id is rejected before any state is touched, so a misconfigured build fails
     * without tearing down a running engine. reset() runs first, and the new activity is attached
     * before the engine is created, so any callback from the new engine already sees it.
     */
    public static void init(Context context, String appId, RoomActivityRef activity) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(activity, "listener");
        if (StringsKt.isBlank(appId)) {
            throw new IllegalStateException("RTC AppID 未配置，请在 gradle.properties 设置 KZ_RTC_APP_ID");
        }
        reset();
        listener = activity;
        callbackHolder.activity = activity;

        EngineConfig config = new EngineConfig();
        // The engine receives the application context, not the given context, which may be an
        // activity.
        config.context = context.getApplicationContext();
        config.appID = appId;
        engine = RTCEngine.createRTCEngine(config, callbackHolder.eventHandler);
    }

    /**
     * Tears down in a fixed order: the UI reference first, then screen-share state and the capture
     * service, then the room, then the engine. Each step checks for null, so calling it with
     * nothing set up, or twice in a row, only clears fields.
     */
    public static void reset() {
        // 先断开 RoomActivity 引用，阻止 RTC 回调继续访问
        callbackHolder.activity = null;
        listener = null;
        // 取消屏幕共享清理定时器并重置屏幕共享状态
        {
            // Clearing stopPending here makes a later completeScreenStopCleanup return early, so
            // a share that runs or is still stopping sends the service its stop intent here.
            // onStopped and any queued start are dropped, not run.
            Context context = appContext;
            if (context != null && (screenSharing || stopPending)) {
                stopScreenCaptureService(context);
            }
            ScreenShareTask r = stopRunnable;
            if (r != null) mainHandler.removeCallbacks(r);
            stopRunnable = null;
            stopListener = null;
            appContext = null;
            pendingStart = null;
            stopPending = false;
            screenSharing = false;
            pendingScreenPublish = false;
        }
        // The room is left and destroyed before the engine itself is destroyed.
        RTSRoom r = room;
        if (r != null) {
            r.leaveRoom();
        }
        RTCRoom srcRoom = room;
        if (srcRoom != null) {
            srcRoom.destroy();
        }
        room = null;
        // destroyRTCEngine is static and takes no argument. The engine field is checked so that it
        // runs only when this class created an engine.
        if (engine != null) {
            RTCEngine.destroyRTCEngine();
            engine = null;
        }
    }

    /**
     * Builds a JSON message such as {"type":"user_info","userId":"u1","nickname":"n1"} and sends
     * it as a room message. With no room, the message is built and then dropped.
     */
    public static void sendUserInfo(String userId, String nickname) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(nickname, "nickname");
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", "user_info");
            msg.put("userId", userId);
            msg.put("nickname", nickname);
        } catch (JSONException e) {
            // rethrow raises the checked JSONException unchanged, so this method needs no throws
            // clause.
            throw rethrow(e);
        }
        RTSRoom r = room;
        if (r != null) {
            r.sendRoomMessage(msg.toString());
        }
    }

    /**
     * The cache tag is cleared along with the views. As a result, the next setupLocalVideo or
     * setupRemoteVideo on this container rebuilds the view instead of seeing a cache hit.
     */
    public static void clearVideoCanvas(FrameLayout container) {
        int cid = container.hashCode();
        Object tag = container.getTag(R.id.fl_video_cell);
        int cc = container.getChildCount();
        android.util.Log.d("RTCEngineWrapper", "clearVideoCanvas: container=" + cid + " tag=" + tag + " childCount=" + cc);
        container.setTag(R.id.fl_video_cell, null);
        container.removeAllViews();
    }

    /**
     * The container's fl_video_cell tag records what it shows. When the tag is "local" and a child
     * exists, the current view is kept unless forceRefresh is true. Otherwise a new full-size
     * TextureView replaces all children and is bound as the local canvas with render mode 1.
     */
    public static void setupLocalVideo(android.view.ViewGroup container, boolean forceRefresh) {
        Intrinsics.checkNotNullParameter(container, "container");
        Object tag = container.getTag(R.id.fl_video_cell);
        int cc = container.getChildCount();
        android.util.Log.d("RTCEngineWrapper", "setupLocalVideo: forceRefresh=" + forceRefresh + " tag=" + tag + " childCount=" + cc);
        // Both conditions are required, so a leftover tag on a container whose views were removed
        // elsewhere does not count as a hit.
        if (!forceRefresh && Intrinsics.areEqual(tag, "local") && container.getChildCount() > 0) {
            android.util.Log.d("RTCEngineWrapper", "setupLocalVideo: 缓存命中，跳过重建");
            return;
        }

        // If engine is null, the view is still tagged and added but no canvas is bound. Later
        // calls without forceRefresh then take the cache-hit path until the tag is cleared.
        container.setTag(R.id.fl_video_cell, "local");
        android.view.TextureView textureView = new android.view.TextureView(container.getContext());
        container.removeAllViews();
        container.addView(textureView, new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        android.util.Log.d("RTCEngineWrapper", "setupLocalVideo: 创建新 TextureView=" + textureView.hashCode() + " container=" + container.hashCode());

        VideoCanvas canvas = new VideoCanvas(textureView, 1);
        if (engine != null) {
            engine.setLocalVideoCanvas(canvas);
        }
        android.util.Log.d("RTCEngineWrapper", "setupLocalVideo: setLocalVideoCanvas 完成");
    }

    /**
     * The cache key joins the stream id and the render mode. For example, stream "s1" with mode 2
     * gives "s1:2". Showing the same stream in another mode rebuilds the view, while a repeat call
     * with the same pair and an existing child returns early.
     */
    public static void setupRemoteVideo(String streamId, android.view.ViewGroup container, int renderMode) {
        Intrinsics.checkNotNullParameter(streamId, "streamId");
        Intrinsics.checkNotNullParameter(container, "container");
        String cacheKey = streamId + ":" + renderMode;
        Object tag = container.getTag(R.id.fl_video_cell);
        int cc = container.getChildCount();
        int w = container.getWidth();
        int h = container.getHeight();
        android.util.Log.d("RTCEngineWrapper", "setupRemoteVideo: streamId=" + streamId + " cacheKey=" + cacheKey + " currentTag=" + tag + " childCount=" + cc + " containerSize=" + w + "x" + h);
        if (Intrinsics.areEqual(tag, cacheKey) && container.getChildCount() > 0) {
            android.util.Log.d("RTCEngineWrapper", "setupRemoteVideo: 缓存命中，跳过重建");
            return;
        }

        container.setTag(R.id.fl_video_cell, cacheKey);
        android.view.TextureView textureView = new android.view.TextureView(container.getContext());
        container.removeAllViews();
        container.addView(textureView, new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));

        VideoCanvas canvas = new VideoCanvas(textureView, renderMode);
        if (engine != null) {
            engine.setRemoteVideoCanvas(streamId, canvas);
        }
        android.util.Log.d("RTCEngineWrapper", "setupRemoteVideo: setRemoteVideoCanvas 完成 TextureView=" + textureView.hashCode());
        // TextureView 挂载后再投递一次后续处理
        textureView.post(new TaskRunnable(21, textureView));
    }

    /**
     * Restarts microphone capture, then sets audio publishing to the opposite of muted. With
     * muted=true, capture runs but no audio is published.
     */
    public static void resumeAudio(boolean muted) {
        if (engine != null) {
            engine.startAudioCapture();
        }
        if (room != null) {
            room.publishStreamAudio(!muted);
        }
        android.util.Log.d("RTCEngineWrapper", "resumeAudio: 恢复音频采集和发布 muted=" + muted);
    }

    /**
     * If an earlier stop is still cleaning up, the request is queued and replayed later by
     * completeScreenStopCleanup. Otherwise the method starts the foreground capture service on
     * Android 10 and above, sets the encoder configs, marks sharing active and asks the engine to
     * capture screen video and audio.
     */
    public static void startScreenShare(Context context, int resultCode, android.content.Intent data) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(data, "data");

        // 上一次 stopScreenShare 可能仍在清理，需要排队等待
        if (stopPending) {
            android.util.Log.w("RTCEngineWrapper", "startScreenShare: 上一次停止仍在清理中，排队等待完成后自动启动");
            // Only the latest request is kept, so a newer start overwrites an earlier queued one.
            pendingStart = new RtcEventTask(context, resultCode, data);
            return;
        }

        android.util.Log.d("RTCEngineWrapper", "startScreenShare: 开始屏幕共享流程");

        // 1. Android 10 及以上启动屏幕采集前台服务
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            Intent serviceIntent = new Intent();
            serviceIntent.putExtra("largei", R.drawable.ic_screen_share);
            serviceIntent.putExtra("largei", R.drawable.ic_screen_share);
            serviceIntent.putExtra("activity", "com.kz.meeting.ui.RoomActivity");
            serviceIntent.putExtra("contentText", "正在共享屏幕");
            serviceIntent.putExtra("PermissionResult", data);
            Intent staticService = com.ss.bytertc.base.media.screen.RXScreenCaptureService.getServiceIntent(context, 0, serviceIntent);
            // ContextCompat picks startForegroundService on system versions that require it for a
            // foreground service.
            androidx.core.content.ContextCompat.startForegroundService(context, staticService);
            android.util.Log.d("RTCEngineWrapper", "startScreenCaptureService: 屏幕采集前台服务已启动");
        } else {
            android.util.Log.w("RTCEngineWrapper", "startScreenCaptureService: 系统版本低于 Android 10，跳过前台服务");
        }

        // 2. 设置屏幕流和摄像头流编码参数（1280x720 15fps 1600kbps）
        VideoEncoderConfig sc = new VideoEncoderConfig();
        sc.width = 1280;
        sc.height = 720;
        sc.frameRate = 15;
        sc.maxBitrate = 1600;

        // The screen stream and the main camera stream get the same config. If the engine is not
        // an RTCEngineEx, no config is set but capture still starts below.
        if (engine instanceof RTCEngineEx) {
            int screenRet = ((RTCEngineEx) engine).setVideoEncoderConfig(StreamIndex.STREAM_INDEX_SCREEN, ConfigConverter.toEncoderConfigs(sc));
            int cameraRet = ((RTCEngineEx) engine).setVideoEncoderConfig(StreamIndex.STREAM_INDEX_MAIN, ConfigConverter.toEncoderConfigs(sc));
            android.util.Log.d("RTCEngineWrapper", "startScreenShare: setVideoEncoderConfig SCREEN ret=" + screenRet + ", CAMERA ret=" + cameraRet + ", 1280x720@15fps");
        } else {
            android.util.Log.w("RTCEngineWrapper", "startScreenShare: engine 不是 RTCEngineEx，无法设置编码参数");
        }

        // 3. 开始屏幕采集
        // The context is kept so that reset() can stop the capture service.
        appContext = context;
        // The flags are set even when engine is null. In that case no capture starts and ret is
        // logged as null.
        screenSharing = true;
        pendingScreenPublish = true;
        // The engine's int result is logged but not checked, so a failed start still leaves
        // screenSharing true.
        Integer ret = engine != null ? Integer.valueOf(engine.startScreenCapture(ScreenMediaType.SCREEN_MEDIA_TYPE_VIDEO_AND_AUDIO, data)) : null;
        android.util.Log.d("RTCEngineWrapper", "startScreenShare: startScreenCapture 结果=" + ret + ", 等待屏幕设备就绪后发布");
    }

    /**
     * Subscribes to both the audio and the video of the user's stream. With no room it does
     * nothing and logs nothing.
     */
    public static void subscribeStream(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        RTCRoom r = room;
        if (r != null) {
            r.subscribeStreamAudio(userId, true);
            r.subscribeStreamVideo(userId, true);
            android.util.Log.d("RTCEngineWrapper", "subscribeStream: userId=" + userId + " (audio+video)");
        }
    }

    /**
     * Stopping takes two phases. This method clears screenSharing, sets stopPending and stops
     * video publishing at once. completeScreenStopCleanup later ends the stop, run either on
     * completion or by the timeout, whichever arrives first. Its stopPending check makes any later
     * call return at once.
     */
    public static void stopScreenShare(Context context, Function0 onStopped) {
        Intrinsics.checkNotNullParameter(context, "context");
        android.util.Log.d("RTCEngineWrapper", "stopScreenShare: 停止屏幕共享流程");

        // 立即置 false
        screenSharing = false;
        // 标记停止中：清理完成前不允许重新启动采集
        stopPending = true;

        // 立即停止视频流发布
        if (room != null) {
            room.publishStreamVideo(false);
        }
        android.util.Log.d("RTCEngineWrapper", "stopScreenShare: publishStreamVideo(false)");

        // 兜底：若 3 秒内清理未完成，也强制执行完整清理。
        appContext = context;
        // A repeat stop replaces onStopped, so only the most recent callback runs.
        stopListener = onStopped;
        {
            // The previous timer is removed first, so at most one timeout stays armed when stop is
            // called twice.
            ScreenShareTask prev = stopRunnable;
            if (prev != null) mainHandler.removeCallbacks(prev);
        }
        ScreenShareTask timeout = new ScreenShareTask(0);
        stopRunnable = timeout;
        mainHandler.postDelayed(timeout, 3000);

        // 停止屏幕采集，SDK 异步清理完成后再停止 service
        if (engine != null) engine.stopScreenCapture();
        android.util.Log.d("RTCEngineWrapper", "stopScreenShare: 屏幕采集已停止，等待 SDK 异步清理完成(deviceState=2)后再停止 service");
    }

    /**
     * Starts or stops camera capture and video publishing together, and leaves audio untouched.
     * Each half is skipped when its engine or room is null.
     */
    public static void toggleCamera(boolean enabled) {
        android.util.Log.d("RTCEngineWrapper", "toggleCamera: enabled=" + enabled);
        // 只开关摄像头采集，不动音频采集
        if (engine != null) {
            if (enabled) engine.startVideoCapture();
            else         engine.stopVideoCapture();
        }
        // 只 publish/unpublish VIDEO，保持 AUDIO 发布不变
        if (room != null) room.publishStreamVideo(enabled);
        android.util.Log.d("RTCEngineWrapper", "toggleCamera: publishStreamVideo(" + enabled + ") done");
    }

    // 屏幕采集停止后的完整清理：停止前台服务、通知停止回调并执行排队的启动请求；
    // 3s 超时定时器到期时也会调用这里作为兜底。
    public final synchronized void completeScreenStopCleanup() {
        if (!stopPending) return;
        stopPending = false;
        {
            ScreenShareTask r = stopRunnable;
            if (r != null) mainHandler.removeCallbacks(r);
        }
        stopRunnable = null;
        android.util.Log.d("RTCEngineWrapper", "completeScreenStopCleanup: 屏幕采集停止清理完成");

        // The context is cleared before the service is told to stop, so a later reset does not
        // send a second stop intent.
        Context context = appContext;
        if (context != null) {
            appContext = null;
            stopScreenCaptureService(context);
        }
        // onStopped runs before the queued start, so the caller sees sharing stopped before a new
        // share begins.
        if (stopListener != null) {
            stopListener.invoke();
        }
        stopListener = null;
        // 执行排队中的屏幕共享启动请求（停止期间做出的启动点击）
        RtcEventTask p = pendingStart;
        if (p != null) {
            android.util.Log.d("RTCEngineWrapper", "completeScreenStopCleanup: 执行排队的屏幕共享启动请求");
            pendingStart = null;
            p.invoke();
        }
    }

    // 向屏幕采集前台服务发送停止指令（Android 10 及以上才有该服务）
    private static void stopScreenCaptureService(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            Intent serviceIntent = com.ss.bytertc.base.media.screen.RXScreenCaptureService.getServiceIntent(context, 9, null);
            context.startService(serviceIntent);
            android.util.Log.d("RTCEngineWrapper", "stopScreenCaptureService: 屏幕采集前台服务已发送停止指令");
        }
    }

    // 不声明受检异常地原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
