package life.readerui;

/** Drawable resource ids under the names the code uses. */
public abstract class DrawableIds {
    public static int storeTabIcon = R.drawable.store_tab_icon;
    public static int coverPlaceholder = R.drawable.cover_placeholder;
    public static int groupNameEditBackground = R.drawable.group_name_edit_background;
}
