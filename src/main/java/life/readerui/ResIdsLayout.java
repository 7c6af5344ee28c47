/*
 * Gives callers the activity_readermain layout id.
 */
package life.readerui;

/** ResIdsLayout resource ids under the names the code uses. */
public abstract class ResIdsLayout {
    public static int activity_readermain = R.layout.activity_readermain;
}
