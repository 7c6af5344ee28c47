/*
 * Gives callers three menu ids; helpMenu and readNotes read help_menu and read_notes.
 */
package life.readerui;

/** Menu resource ids under the names the code uses. */
public abstract class ResIdsMenu {
    public static int menu_password = R.menu.menu_password;
    public static int helpMenu = R.menu.help_menu;
    public static int readNotes = R.menu.read_notes;
}
