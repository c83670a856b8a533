package imaging;

/** Set on devices where hardware bitmaps are known to fail. */
public final class HardwareBlocklist {
    public static boolean blocked;

    private HardwareBlocklist() {}
}
