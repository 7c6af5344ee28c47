package life.readerui;

/** Drawable resource ids under the names the code uses. */
public abstract class DrawableIds {
    public static int navigationIcon = R.drawable.navigation_icon;
}
