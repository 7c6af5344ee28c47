/*
 * Returns exactly what ByteTransforms.transform produces for the text bytes and key bytes, adding
 * nothing.
 */
package life.readerui;

/** The string cipher under the short name some callers use: hands the payload to ByteTransforms. */
public abstract class y_2 {
	public static String a (final byte[] textBytes, final byte[] keyBytes) {
		return ByteTransforms.transform(textBytes, keyBytes);
	}
}
