package androidx.lifecycle;

/**
 * The process lifecycle owner, under the name its callers use. The served ProcessLifecycleOwner
 * keeps these members private. h counts started activities and i resumed ones; j and k tell that
 * ON_PAUSE and ON_STOP went out (TaskRunnable kind 5 sends them).
 */
public final class j0_2 implements LifecycleOwner {
    public static final j0_2 p = new j0_2();
    public int h;
    public int i;
    public boolean j = true;
    public boolean k = true;
    public final LifecycleRegistry m = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return m;
    }
}
