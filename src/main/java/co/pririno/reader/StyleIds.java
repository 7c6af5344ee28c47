/*
 * Style and theme ids by name: nine literals under letter names and six copies of R.style entries,
 * all reassignable statics.
 */
package co.pririno.reader;

public abstract class StyleIds {
    public static int stylea = 2132017154;
    public static int styleb = 2132017155;
    public static int stylec = 2132017156;
    public static int styled = 2132017167;
    public static int stylee = 2132017168;
    public static int stylef = 2132017449;
    public static int styleg = 2132017571;
    public static int styleh = 2132017572;
    public static int stylei = 2132017573;
    public static int darkTheme = R.style.DarkTheme;
    public static int lightTheme = R.style.LightTheme;
    public static int alertDialog = R.style.alertDialog;
    public static int alternateTheme = R.style.alternateTheme;
    public static int defaultTheme = R.style.defaultTheme;
    /**
     * The field name does not match the style it reads, Theme_Reader_Dark, so look up the R name
     * when changing themes.
     */
    public static int readerAlternateTheme = R.style.Theme_Reader_Dark;
}
