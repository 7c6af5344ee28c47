/*
 * Offers four names for one call: decode, decrypt, transform and deobf each pass the text and key
 * bytes unchanged to ByteTransforms.transform and return its string, so all four give the same
 * result.
 */
package life.readerui;

/** The project's string cipher under the names its callers use: each hands the payload to ByteTransforms. */
public abstract class StringCipher {
	public static String decode (final byte[] textBytes, final byte[] keyBytes) {
		return ByteTransforms.transform(textBytes, keyBytes);
	}

	public static String decrypt (final byte[] textBytes, final byte[] keyBytes) {
		return ByteTransforms.transform(textBytes, keyBytes);
	}

	public static String transform (final byte[] textBytes, final byte[] keyBytes) {
		return ByteTransforms.transform(textBytes, keyBytes);
	}

	public static String deobf (final byte[] textBytes, final byte[] keyBytes) {
		return ByteTransforms.transform(textBytes, keyBytes);
	}
}
