/*
 * Holds three fixed identifier literals and one value copied from R.style when the class is
 * initialized.
 */
package life.readerui;

public abstract class ResIdsPlural {
	public static int resIdA = 0x7f140002;
	public static int resIdB = 0x7f14012b;
	public static int resIdC = 0x7f1401a6;
	public static int dialogTheme = R.style.DialogTheme;
}
