package co.pririno.reader;

public abstract class DimenIds {
    public static int dimena = 2131099699;
    public static int dimenb = 2131099708;
    public static int dimenc = 2131099709;
    public static int dimend = 2131099757;
    public static int dimene = 2131099758;
    public static int dimenf = 2131099759;
    public static int dimeng = 2131099760;
    public static int dimenh = 2131099761;
    public static int dimeni = 2131099762;
    public static int dimenj = 2131099764;
    public static int dimenk = 2131099787;
    public static int dimenl = 2131099792;
    public static int dimenm = 2131099795;
    public static int dimenn = 2131099808;
    public static int dimeno = 2131100487;
    public static int dimenp = 2131100488;
    public static int dimenq = 2131100489;
    public static int dimenr = 2131100490;
    public static int dimens = 2131100491;
    public static int accent = R.color.accent;
    public static int dayText = R.color.dayText;
    public static int linkText = R.color.linkText;
    public static int text_default = R.color.text_default;
    public static int navigation_bar_color = R.color.navigation_bar_color;
    public static int status_bar_color = R.color.status_bar_color;
    public static int switch_track_on = R.color.switch_track_on;
    public static int window_color = R.color.window_color;
    public static int window_color_alt = R.color.window_color_alt;
}
