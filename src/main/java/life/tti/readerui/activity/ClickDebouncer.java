/*
 * Process-wide click filter that keeps only the last accepted target and time in static fields, so
 * all callers share one history.
 */
package life.tti.readerui.activity;

public final class ClickDebouncer {
    public static final ClickDebouncer INSTANCE = new ClickDebouncer();
    private static final long intervalMillis = 2000;
    private static long lastClickTime;
    private static int lastTarget = -1;
    public static final int maxCount = 8;

    private ClickDebouncer() {
    }

    public final boolean isRepeatClick(int target) {
        return isRepeatClickWithin(target, intervalMillis);
    }

    public final boolean isRepeatClickWithin(int target, long windowMillis) {
        long currentTimeMillis = System.currentTimeMillis();
        long previousClickTime = lastClickTime;
        // A click counts as a repeat only for the same target, after an earlier click, within the
        // window, and a repeat leaves the stored time as it is. With 2000 ms, clicks at 1000 and
        // 2500 repeat, but one at 3000 is accepted.
        if (lastTarget != target || previousClickTime <= 0 || currentTimeMillis - previousClickTime >= windowMillis) {
            lastClickTime = currentTimeMillis;
            lastTarget = target;
            return false;
        }
        return true;
    }
}
