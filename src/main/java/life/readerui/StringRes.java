package life.readerui;

/** String resource ids under the names the code uses. */
public abstract class StringRes {
	public static int priceLabelCode = R.string.priceLabelCode;
	public static int priceLabelPaid = R.string.priceLabelPaid;
	public static int priceLabelUnpaid = R.string.priceLabelUnpaid;
}
