package app.sheets;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.support.TaskRunnable;

/**
 * Drives a side sheet's settling one animation frame at a time: TaskRunnable kind 17 reposts
 * itself through settleTo until the drag helper stops, then applies targetState.
 */
public final class SheetSettler {
    public final SideSheetBehavior behavior;
    public final View sheet;
    public int targetState;
    /** Whether a TaskRunnable kind 17 is waiting for the next frame. */
    public boolean posted;

    public SheetSettler(SideSheetBehavior behavior, View sheet) {
        this.behavior = behavior;
        this.sheet = sheet;
    }

    public void settleTo(int state) {
        this.targetState = state;
        if (!posted) {
            sheet.postOnAnimation(new TaskRunnable(17, this));
            posted = true;
        }
    }
}
