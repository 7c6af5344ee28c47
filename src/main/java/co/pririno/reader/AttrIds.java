/*
 * Exposes theme attribute ids under names the code uses. Twelve fields hold literal values under
 * letter names, and twelve copy the matching R.attr entries when the class is initialised.
 */
package co.pririno.reader;

public abstract class AttrIds {
    /**
     * Every field here is static and non-final, so any code can reassign one and every later
     * reader sees the new value.
     */
    public static int attrg = 2130969818;
    public static int attra = 2130968662;
    public static int attrb = 2130968663;
    public static int attrc = 2130968664;
    public static int attrd = 2130969059;
    public static int attre = 2130969066;
    public static int attrf = 2130969703;
    public static int attrh = 2130969819;
    public static int attri = 2130969833;
    public static int attrj = 2130969842;
    public static int attrk = 2130969923;
    public static int attrl = 2130969973;
    /**
     * Each R.attr value is copied once at class initialisation, and reassigning this field leaves
     * R unchanged.
     */
    public static int bodyColor = R.attr.bodyColor;
    public static int buttonColor = R.attr.buttonColor;
    public static int cardColor = R.attr.cardColor;
    public static int displayColor = R.attr.displayColor;
    public static int dividerColor = R.attr.dividerColor;
    public static int highlightBgColor = R.attr.highlightBgColor;
    public static int hintColor = R.attr.hintColor;
    public static int onDisplayColor = R.attr.onDisplayColor;
    public static int progressBarColor = R.attr.progressBarColor;
    public static int rippleColor = R.attr.rippleColor;
    public static int surfaceColor = R.attr.surfaceColor;
    public static int tintColor = R.attr.tintColor;
}
