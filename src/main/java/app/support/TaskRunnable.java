/*
 * Packs a one-operand task into one Runnable: kind picks a branch and target is cast to the type
 * that branch needs, so a mismatch throws ClassCastException when run. Branches finish pending
 * draw work, recreate an activity with a reflective relaunch on older Android versions, show the
 * keyboard, send process-level pause and stop events, release video buffers and memory, advance
 * sheet settling, refresh text-field end icons, reset a message panel and drive the RTC engine.
 */
package app.support;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.customview.widget.ViewDragHelper;

import com.bytedance.realx.video.EglRenderer;
import com.bytedance.realx.video.RXVideoFrameHelper;
import com.bytedance.realx.video.TextureBufferImpl;
import com.bytedance.realx.video.VideoFrame;
import com.bytedance.realx.video.memory.NativeRXVideoFrame;
import com.bytedance.realx.video.memory.NativeTextureVideoMemory;
import com.bytedance.realx.video.memory.RTCVideoMemory;
import com.bytedance.realx.video.memory.RXVideoMemory;
import com.bytedance.realx.video.memory.bridge.WebrtcTextureVideoMemory;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.kz.meeting.ui.RoomActivity;
import com.ss.bytertc.audio.device.hwearback.ovm.OVMAuthManager;
import com.ss.bytertc.engine.utils.TextureHelper;
import kotlin.jvm.internal.Intrinsics;
import app.compat.ActivityRecreator;
import app.compat.RecreateCallbacksTask;
import app.compat.RecreateLifecycleCallbacks;
import app.endicons.ClearIconDelegate;
import app.endicons.DropdownIconDelegate;
import app.room.RtcEngineWrapper;
import app.sheets.SheetSettler;

import java.lang.reflect.Method;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            // Same run-then-clear order as the executor's animation-frame path: a task that throws
            // stays pending for a later draw.
            case 0: {
                DrawListenerExecutor executor = (DrawListenerExecutor) target;
                Intrinsics.checkNotNullParameter(executor, "this$0");
                Runnable r = executor.pendingRunnable;
                if (r != null) {
                    r.run();
                    executor.pendingRunnable = null;
                    return;
                }
                return;
            }
            case 1:
                QueuedTask.runQueued((QueuedTask) target);
                return;
            case 3: {
                Activity activity = (Activity) target;
                // A finishing activity is left alone; nothing is recreated or registered.
                if (!activity.isFinishing()) {
                    int sdk = Build.VERSION.SDK_INT;
                    boolean recreated = false;
                    Class<?> threadClass = ActivityRecreator.activityThreadClass;
                    // From API 28 the public recreate() is used directly, with no reflection.
                    if (sdk >= 28) {
                        activity.recreate();
                        recreated = true;
                    } else {
                        // Android 8.x relaunches through the activity thread; any failure falls back to recreate()
                        boolean relaunch = sdk == 26 || sdk == 27;
                        Method relaunchMethod = ActivityRecreator.requestRelaunchMethod;
                        // The reflective route needs at least one performStop method on any pre-28
                        // version, plus the relaunch method on 26 and 27; otherwise recreated
                        // stays false and the fallback below calls recreate(). On API 24 with
                        // performStop present, callbacks are registered and recreate() is called
                        // inside the try.
                        if ((!relaunch || relaunchMethod != null)
                                && (ActivityRecreator.performStopMethod != null
                                        || ActivityRecreator.performStopLegacyMethod != null)) {
                            try {
                                Object token = ActivityRecreator.tokenField.get(activity);
                                // A null token or activity thread leaves recreated false, so the
                                // fallback recreate() still runs.
                                if (token != null) {
                                    Object activityThread = ActivityRecreator.mainThreadField.get(activity);
                                    if (activityThread != null) {
                                        Application application = activity.getApplication();
                                        RecreateLifecycleCallbacks callbacks = new RecreateLifecycleCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        Handler handler = ActivityRecreator.mainHandler;
                                        // Posted to the main handler before the relaunch call, so
                                        // it runs only after this task returns.
                                        handler.post(new RecreateCallbacksTask(callbacks, token, 1));
                                        try {
                                            if (relaunch) {
                                                // Nine reflective arguments: the token first, then
                                                // nulls, 0 and FALSE values; their count and types
                                                // must match the relaunch method or invoke throws
                                                // and the catch leads to recreate().
                                                Object[] args = new Object[9];
                                                args[0] = token;
                                                args[1] = null;
                                                args[2] = null;
                                                args[3] = 0;
                                                Boolean no = Boolean.FALSE;
                                                args[4] = no;
                                                args[5] = null;
                                                args[6] = null;
                                                args[7] = no;
                                                args[8] = no;
                                                relaunchMethod.invoke(activityThread, args);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            // In finally, so the second task is posted even when
                                            // invoke or recreate throws.
                                            handler.post(new RecreateCallbacksTask(application, callbacks, 2));
                                        }
                                        recreated = true;
                                    }
                                }
                            } catch (Throwable e) {
                                // Any reflective failure, including an exception thrown by the
                                // relaunch itself, falls back to a plain recreate() below.
                                recreated = false;
                            }
                        }
                    }
                    if (!recreated) {
                        activity.recreate();
                    }
                }
                return;
            }
            case 4: {
                View view = (View) target;
                // input_method is the input-method service name; showSoftInput with flags 0 asks
                // for the keyboard on this view.
                Object systemService = view.getContext().getSystemService("input_method");
                ((InputMethodManager) systemService).showSoftInput(view, 0);
                return;
            }
            case 5: {
                AppProcessLifecycleOwner owner = (AppProcessLifecycleOwner) target;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // ON_PAUSE is sent only when resumedCounter is 0. ON_STOP needs pauseSent, which is
                // set on that path, and startedCounter equal to 0, so ON_STOP never goes out before
                // ON_PAUSE.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true;
                    owner.registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    owner.registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    // stopSent is set only after ON_STOP has been delivered.
                    owner.stopSent = true;
                }
                return;
            }
            // Cases 6, 8 and 10 to 14 pass the target to a static method of its class, while 7 and
            // 9 release the buffer directly.
            case 6:
                EglRenderer.b((EglRenderer) target);
                return;
            case 7: {
                VideoFrame.I420Buffer buffer = (VideoFrame.I420Buffer) target;
                buffer.release();
                return;
            }
            case 8:
                RXVideoFrameHelper.a((RXVideoFrameHelper) target);
                return;
            case 9:
                ((TextureBufferImpl) target).release();
                return;
            case 10:
                NativeRXVideoFrame.a((NativeRXVideoFrame) target);
                return;
            case 11:
                NativeTextureVideoMemory.b((NativeTextureVideoMemory) target);
                return;
            case 12:
                RTCVideoMemory.a((RTCVideoMemory) target);
                return;
            case 13:
                RXVideoMemory.a((RXVideoMemory) target);
                return;
            case 14:
                WebrtcTextureVideoMemory.b((WebrtcTextureVideoMemory) target);
                return;
            case 15:
                ((CarouselLayoutManager) target).s0();
                return;
            case 17: {
                SheetSettler framed = (SheetSettler) target;
                // Marks this step as no longer posted before any further settling is requested.
                framed.posted = false;
                SideSheetBehavior sideSheet = (SideSheetBehavior) framed.behavior;
                ViewDragHelper viewHelper = sideSheet.i;
                // When the drag helper is absent or continueSettling(true) reports the motion
                // finished, the state becomes targetState only if field h equals 2; otherwise
                // settleTo runs again with the same target.
                if (viewHelper == null || !viewHelper.continueSettling(true)) {
                    if (sideSheet.h == 2) {
                        sideSheet.x(framed.targetState);
                    }
                } else {
                    framed.settleTo(framed.targetState);
                }
                return;
            }
            case 18: {
                ClearIconDelegate chip = (ClearIconDelegate) target;
                boolean clearUp = true;
                // Always passes true.
                chip.animateIcon(clearUp);
                return;
            }
            case 19: {
                DropdownIconDelegate dropdown = (DropdownIconDelegate) target;
                // Stores the popup state after updating, so lastPopupShowing matches the icon just
                // set.
                boolean showing = dropdown.autoCompleteView.isPopupShowing();
                dropdown.updateEndIcon(showing);
                dropdown.lastPopupShowing = showing;
                return;
            }
            case 20:
                ((TextInputLayout) target).getEditText().requestLayout();
                return;
            case 21: {
                TextureView textureView = (TextureView) target;
                RtcEngineWrapper rtc = RtcEngineWrapper.INSTANCE;
                Intrinsics.checkNotNullParameter(textureView, "$textureView");
                String str = "RTCEngineWrapper";
                // Reads the size once layout has run; a view not yet laid out logs 0x0.
                String str2 = "setupRemoteVideo: TextureView post-layout size=" + textureView.getWidth() + "x" + textureView.getHeight();
                Log.d(str, str2);
                return;
            }
            case 22: {
                CardView policyMessageView = (CardView) target;
                Intrinsics.checkNotNullParameter(policyMessageView, "$panel");
                // 8 is View.GONE; translation and alpha go back to 0 and 1 so the next show starts
                // from the resting position.
                policyMessageView.setVisibility(8);
                policyMessageView.setTranslationX(0.0f);
                policyMessageView.setAlpha(1.0f);
                return;
            }
            case 23: {
                String userId = (String) target;
                Intrinsics.checkNotNullParameter(userId, "$userId");
                RtcEngineWrapper rtc = RtcEngineWrapper.INSTANCE;
                // Subscribes to this user's stream through the shared engine wrapper.
                RtcEngineWrapper.subscribeStream(userId);
                return;
            }
            case 24: {
                FrameLayout container = (FrameLayout) target;
                Intrinsics.checkNotNullParameter(container, "$container");
                RtcEngineWrapper rtc = RtcEngineWrapper.INSTANCE;
                // Binds local video into the container with false as the second argument.
                RtcEngineWrapper.setupLocalVideo(container, false);
                return;
            }
            case 25:
                OVMAuthManager.a((OVMAuthManager) target);
                return;
            // Reached by every kind without its own case, including 2 and 16, so the target must
            // then be a TextureHelper.
            default:
                TextureHelper.c((TextureHelper) target);
                return;
        }
    }
}
