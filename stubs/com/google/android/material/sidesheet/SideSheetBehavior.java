// Stand-in for Material's SideSheetBehavior: the buildable Material version (1.4.0) lacks it.
package com.google.android.material.sidesheet;

import androidx.customview.widget.ViewDragHelper;

/** The members TaskRunnable kind 17 reads, under the names its callers use. */
public class SideSheetBehavior {
    /** The drag helper that settles the sheet; null before the sheet is laid out. */
    public ViewDragHelper i;
    /** The sheet's state; 2 is settling. */
    public int h;

    /** Sets the sheet's state. */
    public void x(int state) {
        this.h = state;
    }
}
