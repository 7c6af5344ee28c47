/*
 * Gives callers R.id values by name; each field reads the id of the same name.
 */
package life.readerui;

/** Feature resource ids under the names the code uses. */
public abstract class FeatureIds {
    public static int action_save = R.id.action_save;
    public static int messageView = R.id.messageView;
    public static int actionSelect = R.id.actionSelect;
    public static int manage = R.id.manage;
    public static int search = R.id.search;
}
