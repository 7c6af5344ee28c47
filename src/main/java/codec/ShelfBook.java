/*
 * Decodes the given bytes as UTF-8, turning invalid sequences into replacement characters;
 * keyBytes never affects the result.
 */
package codec;

import java.nio.charset.StandardCharsets;

/** The helper behind ByteTransforms: it hands back the payload bytes as text; the key is not used. */
public class ShelfBook {
	public String transform (final byte[] textBytes, final byte[] keyBytes) {
		return new String(textBytes, StandardCharsets.UTF_8);
	}
}
