/*
 * decrypt passes the text and key bytes to ByteTransforms.transform, the same call
 * StringCipher.decrypt makes.
 */
package life.readerui;

/** The string cipher under the name some callers use: hands the payload to ByteTransforms. */
public abstract class StringFog {
	public static String decrypt (final byte[] textBytes, final byte[] keyBytes) {
		return ByteTransforms.transform(textBytes, keyBytes);
	}
}
