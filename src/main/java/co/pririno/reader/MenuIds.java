/*
 * Menu ids by name: three letter-named literals and three copies of R.menu entries, all
 * reassignable statics.
 */
package co.pririno.reader;

public abstract class MenuIds {
    public static int menua = 2131689483;
    public static int menub = 2131689484;
    public static int menuc = 2131689486;
    public static int noteEditor = R.menu.note_editor;
    public static int readerMenu = R.menu.reader_menu;
    public static int share = R.menu.share;
}
