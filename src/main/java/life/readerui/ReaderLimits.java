package life.readerui;

/**
 * Holds a fixed numeric limit used by the reader user interface.
 */
public abstract class ReaderLimits {

    /**
     * Kept private so the value is only reachable through getLimit.
     */
    private static final int limit = 20;

    /**
     * Static and final, so this accessor cannot be overridden or hidden by a subclass, and callers
     * always get the private constant.
     */
    public static final int getLimit() {
        return limit;
    }


}
