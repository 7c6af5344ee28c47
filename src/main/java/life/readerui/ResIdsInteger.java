/*
 * Holds one fixed identifier literal and one value copied from R.xml when the class is
 * initialized.
 */
package life.readerui;

public abstract class ResIdsInteger {
	public static int resIdA = 0x7f160003;
	public static int settingsPreferences = R.xml.settings_preferences;
}
