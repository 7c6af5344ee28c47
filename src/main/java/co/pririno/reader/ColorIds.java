/*
 * Static fields map names to colour resource ids for Java and Kotlin callers; they are not final,
 * so a name can be pointed at another colour at runtime.
 */
package co.pririno.reader;

public abstract class ColorIds {
    public static int o = R.color.dimeno;
    public static int p = R.color.dimenp;
    public static int q = R.color.dimenq;
    public static int r = R.color.dimenr;
    public static int s = R.color.dimens;
    public static int background = R.color.background;
    public static int chipBackground = R.color.podcast_chip_background;
    public static int divider = R.color.podcast_divider;
    public static int textPrimary = R.color.textPrimary;
    public static int textSecondary = R.color.textSecondary;
}
