/*
 * Packs a two-operand task into one Runnable: kind picks a branch, and first and second are cast
 * to the types that branch expects, so a mismatched pair throws ClassCastException only when run.
 * Branches register back handling, chain serial tasks, deliver fonts, enforce strict-mode
 * penalties, schedule profile writing, and drive the meeting room's RTC engine and view state; the
 * rest hand both operands to static helpers of rendering and capture classes.
 */
package app.support;

import android.content.Context;
import android.graphics.Typeface;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedDispatcher;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.HandlerCompat;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.bytedance.realx.video.EglBase;
import com.kz.meeting.model.MeetingUser;
import com.kz.meeting.ui.RoomActivity;
import com.ss.bytertc.base.media.EglRenderer;
import com.ss.bytertc.base.media.screen.ScreenAudioCaptureAndroidManager;
import com.ss.bytertc.engine.mediaio.CountDownLatchI420Buffer;
import com.ss.bytertc.engine.mediaio.SurfaceEglRender;
import com.ss.bytertc.engine.mediaio.TextureEglRenderer;
import com.ss.bytertc.engine.ui.VideoFrameRender;
import com.ss.bytertc.engine.utils.TextureHelper;
import kotlin.jvm.internal.Intrinsics;
import app.meeting.databinding.MeetingBinding;
import app.profiles.DelayedProfileTask;
import app.room.ConnectionState;
import app.room.RtcEngineWrapper;
import app.state.SerialRunner;
import app.strictmode.PolicyViolation;
import app.strictmode.StrictModePolicy;
import app.strictmode.StrictModeRegistry;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch in run() and so fixes what first and second must hold.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Arguments arrive as first, kind, second, an order unlike the fields; swapping first and
     * second still compiles but fails the casts in run().
     */
    public MultiTaskRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0: {
                BaseComponentActivity s = (BaseComponentActivity) first;
                OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) second;
                Intrinsics.checkNotNullParameter(s, "this$0");
                Intrinsics.checkNotNullParameter(dispatcher, "$dispatcher");
                // LifecycleRegistry requires addObserver on the main thread, so this task must run
                // there.
                s.lifecycleRegistry.addObserver(new BackInvokedObserver(s, dispatcher));
                return;
            }
            case 1: {
                SerialRunner s = (SerialRunner) first;
                Runnable block = (Runnable) second;
                // getClass() makes a null runner throw NullPointerException before the block runs.
                s.getClass();
                try {
                    block.run();
                    return;
                } finally {
                    s.runNext();
                }
            }
            case 2: {
                ResourcesCompat.FontCallback callback = (ResourcesCompat.FontCallback) first;
                // Hands the loaded typeface to the font callback on whichever thread runs this
                // task.
                callback.onFontRetrieved((Typeface) second);
                return;
            }
            case 4: {
                String name = (String) first;
                PolicyViolation violation = (PolicyViolation) second;
                StrictModePolicy policy = StrictModeRegistry.defaultPolicy;
                Intrinsics.checkNotNullParameter(violation, "$violation");
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + name, violation);
                PolicyViolation throwable = violation;
                // The violation is logged, then thrown out of run() uncaught, so the thread
                // running this task dies with it.
                throw throwable;
            }
            case 5: {
                // Write the profile after a short random delay
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) first;
                Context context = (Context) second;
                initializer.getClass();
                // From Android P an asynchronous main-thread handler is used, whose messages are
                // not held back by synchronization barriers; older versions use a plain
                // main-looper handler.
                Handler handler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? HandlerCompat.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                Random random = new Random();
                // max is 1000, so delay is 0 to 999 and the task fires 5000 to 5999 ms later; a
                // draw of 317 posts it at 5317 ms.
                int max = Math.max(1000, 1);
                int delay = random.nextInt(max);
                // A DelayedProfileTask of kind 0 is the work posted, and the handler runs it on
                // the main looper.
                Runnable task = new DelayedProfileTask(context, 0);
                handler.postDelayed(task, 5000 + delay);
                return;
            }
            case 6: {
                String userId = (String) first;
                String nick = (String) second;
                Intrinsics.checkNotNullParameter(userId, "$uid");
                Intrinsics.checkNotNullParameter(nick, "$nickname");
                RtcEngineWrapper rtc = RtcEngineWrapper.INSTANCE;
                // Sends this user's id and nickname through the shared engine wrapper.
                RtcEngineWrapper.sendUserInfo(userId, nick);
                return;
            }
            case 7: {
                // Dims the room view while connecting; after a reconnect, resumes audio and resubscribes remote streams
                RoomActivity activity = (RoomActivity) first;
                ConnectionState roomState = (ConnectionState) second;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(roomState, "$state");
                // Branches depend on ConnectionState declaration order; reordering its constants changes
                // behaviour. 0 dims to 0.7, 1 restores to 1.0, 2 and 3 dim to 0.5, and higher
                // ordinals are ignored.
                int ordinal = roomState.ordinal();
                if (ordinal == 0) {
                    MeetingBinding binding = activity.binding;
                    if (binding != null) {
                        binding.roomContent.setAlpha(0.7f);
                        return;
                    } else {
                        // Throws UninitializedPropertyAccessException when binding is not yet set;
                        // the throw null after it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                if (ordinal == 1) {
                    MeetingBinding binding2 = activity.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Full opacity is restored before the reconnect work, so the view is back to
                    // normal even if resubscribing throws.
                    binding2.roomContent.setAlpha(1.0f);
                    // connectedBefore is set true after every ordinal 1 pass. So resume and resubscribe
                    // are skipped on the first pass and run on every later one while it stays
                    // true.
                    if (activity.connectedBefore) {
                        Log.d("RoomActivity", "handleRoomState CONNECTED: 弱网重连恢复，resumeAudio + 重新订阅所有远端流");
                        RtcEngineWrapper rtc = RtcEngineWrapper.INSTANCE;
                        // resumeAudio receives the negation of audioPublished.
                        RtcEngineWrapper.resumeAudio(!activity.audioPublished);
                        // Skips only entries whose uid equals localUid; with users local, A and B
                        // listed, A and B are resubscribed.
                        for (MeetingUser user : (ArrayList<MeetingUser>) activity.userList) {
                            if (!Intrinsics.areEqual(user.getUid(), activity.localUid)) {
                                RtcEngineWrapper.INSTANCE.subscribeStream(user.getUid());
                            }
                        }
                    }
                    activity.connectedBefore = true;
                    return;
                }
                if (ordinal == 2) {
                    MeetingBinding rebindingSeconds = activity.binding;
                    if (rebindingSeconds == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    rebindingSeconds.roomContent.setAlpha(0.5f);
                    return;
                }
                if (ordinal != 3) {
                    return;
                }
                MeetingBinding binding3 = activity.binding;
                if (binding3 != null) {
                    binding3.roomContent.setAlpha(0.5f);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            case 8: {
                String uid = (String) first;
                FrameLayout container = (FrameLayout) second;
                Intrinsics.checkNotNullParameter(container, "$container");
                RtcEngineWrapper rtc = RtcEngineWrapper.INSTANCE;
                // Binds the remote user's video into the container, passing 1 as the third
                // argument.
                RtcEngineWrapper.setupRemoteVideo(uid, container, 1);
                return;
            }
            // Cases 9 to 17 cast both operands and pass them unchanged to a static method of the
            // named class; a wrong pairing throws ClassCastException before the call.
            case 9:
                EglRenderer.h((EglRenderer) first, (CountDownLatch) second);
                return;
            case 10:
                EglRenderer.f((EglRenderer) first, (Looper) second);
                return;
            case 11:
                EglRenderer.b((EglRenderer) first, (Runnable) second);
                return;
            case 12:
                ScreenAudioCaptureAndroidManager.a((ScreenAudioCaptureAndroidManager) first, (MediaProjection) second);
                return;
            case 13:
                CountDownLatchI420Buffer.a((CountDownLatchI420Buffer) first, (Runnable) second);
                return;
            case 14:
                SurfaceEglRender.i((SurfaceEglRender) first, (SurfaceView) second);
                return;
            case 15:
                TextureEglRenderer.i((Runnable) first, (CountDownLatch) second);
                return;
            case 16:
                TextureEglRenderer.k((TextureEglRenderer) first, (TextureView) second);
                return;
            case 17:
                VideoFrameRender.e((VideoFrameRender) first, (EglBase.Context) second);
                return;
            // Every kind not matched above reaches this branch, including 3 and values above 17,
            // so its operands must then be a TextureHelper and an int array.
            default:
                TextureHelper.h((TextureHelper) first, (int[]) second);
                return;
        }
    }
}
