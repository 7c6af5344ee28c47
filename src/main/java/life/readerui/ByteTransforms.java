/*
 * Routes every string conversion through one ShelfBook created once when the class is initialized.
 * transform hands both byte arrays to it, and the other four static methods only call transform,
 * so all five return the same String for the same arguments.
 */
package life.readerui;

import codec.ShelfBook;

public abstract class ByteTransforms {
	private static final ShelfBook helper = new ShelfBook ();
	
	// Delegates to the shared ShelfBook instance.
	public static String transform (final byte[] textBytes, final byte[] keyBytes) {
		return helper.transform(textBytes, keyBytes);
	}

	public static String decode (final byte[] textBytes, final byte[] keyBytes) {
		return transform(textBytes, keyBytes);
	}

	public static String decrypt (final byte[] textBytes, final byte[] keyBytes) {
		return transform(textBytes, keyBytes);
	}

	public static String fromBytes (final byte[] textBytes, final byte[] keyBytes) {
		return transform(textBytes, keyBytes);
	}

	public static String get (final byte[] textBytes, final byte[] keyBytes) {
		return transform(textBytes, keyBytes);
	}
}
