/*
 * decode passes the text and key bytes to ByteTransforms.transform and returns its string.
 */
package life.readerui;

/** The string cipher under the name some callers use: hands the payload to ByteTransforms. */
public abstract class StringDecoder {
	public static String decode (final byte[] textBytes, final byte[] keyBytes) {
		return ByteTransforms.transform(textBytes, keyBytes);
	}
}
