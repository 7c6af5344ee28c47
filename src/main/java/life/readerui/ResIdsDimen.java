/*
 * Holds resource identifiers as public static fields: fixed literals starting with 0x7F0F,
 * followed by three values copied from R.menu fields when the class is initialized.
 */
package life.readerui;

public abstract class ResIdsDimen {
	public static int resIdA = 0x7F0F0000;
	public static int resIdC = 0x7F0F0002;
	public static int resIdD = 0x7F0F0003;
	public static int resIdE = 0x7F0F0004;
	public static int resIdF = 0x7F0F0005;
	public static int resIdG = 0x7F0F0006;
	public static int resIdI = 0x7F0F0009;
	public static int resIdK = 0x7F0F000D;
	public static int resIdM = 0x7F0F0011;
	public static int resIdN = 0x7F0F0012;
	/**
	 * Declaration order differs from value order from here on. resIdB is 0x7F0F0001, just above
	 * resIdA, but is declared after resIdN.
	 */
	public static int resIdB = 0x7F0F0001;
	public static int resIdH = 0x7F0F0007;
	public static int resIdJ = 0x7F0F000A;
	public static int resIdL = 0x7F0F000F;
	public static int giftCodeListMenu = R.menu.gift_code_list_menu;
	public static int optionsMenu = R.menu.options_menu;
	public static int shareMenu = R.menu.share;
}
