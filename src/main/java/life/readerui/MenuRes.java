/*
 * Gives callers menu ids by name; favoritesMenu reads favorites_menu, the others share their
 * resource's name.
 */
package life.readerui;

/** MenuRes resource ids under the names the code uses. */
public abstract class MenuRes {
    public static int edit_nickname = R.menu.edit_nickname;
    public static int bookshelf = R.menu.bookshelf;
    public static int favoritesMenu = R.menu.favorites_menu;
}
