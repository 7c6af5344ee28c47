/*
 * Gives callers color resource ids by name; dialog_positive and dialog_negative read stringIdB and
 * stringIdA.
 */
package life.readerui;

/** Color resource ids under the names the code uses. */
public abstract class ColorIds {
    public static int overlay_background = R.color.overlay_background;
    public static int dialog_positive = R.color.stringIdB;
    public static int dialog_negative = R.color.stringIdA;
}
