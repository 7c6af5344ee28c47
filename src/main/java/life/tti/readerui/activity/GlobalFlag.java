/*
 * Holds a single process-wide boolean that is false until set and is read and written through
 * static accessors.
 */
package life.tti.readerui.activity;

public abstract class GlobalFlag {
    private static boolean flag;

    public static final boolean getFlag() {
        return flag;
    }

    public static final void setFlag(boolean value) {
        flag = value;
    }
}
