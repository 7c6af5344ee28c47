/*
 * Gives callers drawable ids by name; the favorite pair reads the podcast favorite drawables, and
 * search and search_icon are two separate resources.
 */
package life.readerui;

/** Drawable resource ids under the names the code uses. */
public abstract class DrawableIds2 {
    public static int LOCALE_ICON_1 = R.drawable.locale_icon_1;
    public static int LOCALE_ICON_2 = R.drawable.locale_icon_2;
    public static int search = R.drawable.search;
    public static int coverPlaceholder = R.drawable.cover_placeholder;
    public static int favoriteFilled = R.drawable.podcast_favorite_filled;
    public static int favoriteOutline = R.drawable.podcast_favorite_outline;
    public static int search_icon = R.drawable.search_icon;
}
