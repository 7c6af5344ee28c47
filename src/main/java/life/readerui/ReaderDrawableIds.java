/*
 * Gives callers the drawable id named icon.
 */
package life.readerui;

/** Drawable resource ids under the names the code uses. */
public abstract class ReaderDrawableIds {
    public static int icon = R.drawable.icon;
}
