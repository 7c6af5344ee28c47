/*
 * Collects the internal child view ids of the AppCompat SearchView as static fields, so code can
 * find and restyle those children by id.
 */
package ids;

/**
 * Ids of the views inside androidx.appcompat.widget.SearchView's own layout.
 */
public abstract class IdRes {
    public static int searchFrame = androidx.appcompat.R.id.search_edit_frame;
    public static int searchPlate = androidx.appcompat.R.id.search_plate;
    public static int searchText = androidx.appcompat.R.id.search_src_text;
    public static int searchIcon = androidx.appcompat.R.id.search_mag_icon;
    public static int closeButton = androidx.appcompat.R.id.search_close_btn;
}
