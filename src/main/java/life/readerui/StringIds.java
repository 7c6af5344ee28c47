/*
 * Despite the class name, holds four hand-written int literals and three colour ids copied from
 * R.color when the class loads; no field is final, so any assignment changes them globally.
 */
package life.readerui;

/**
 * Resource identifier constants.
 */
public abstract class StringIds {

    // region Declaration

    public static int stringIdA = 2131099792;

    public static int stringIdB = 2131099808;

    public static int stringIdC = 2131099826;

    public static int stringIdD = 2131100526;

    // endregion Declaration
    public static int giftUsedColor = R.color.giftUsedColor;
    public static int giftUnusedColor = R.color.giftUnusedColor;
    public static int badgeColor = R.color.badgeColor;
}
