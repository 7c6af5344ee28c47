/*
 * Static colour resource ids for theme colours. divider here is R.color.divider, not the podcast
 * divider that ColorIds uses.
 */
package co.pririno.reader;

/** Colour resource ids under the names the code uses. */
public abstract class ThemeColorsIds {
    public static int background = R.color.background;
    public static int divider = R.color.divider;
    public static int primary = R.color.primary;
    public static int progress = R.color.progress;
    public static int secondary = R.color.secondary;
    public static int surface = R.color.surface;
}
