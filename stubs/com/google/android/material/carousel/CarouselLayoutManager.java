// Stand-in for Material's CarouselLayoutManager: the buildable Material version (1.4.0) lacks it.
package com.google.android.material.carousel;

/** The member TaskRunnable kind 15 calls, under the name its callers use. */
public class CarouselLayoutManager {
    /** Refreshes the carousel's keylines after a size change; the stand-in has none to refresh. */
    public void s0() {
    }
}
