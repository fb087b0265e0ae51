/*
 * Stand-in, not the real code: the loader of an outside string-hiding runtime that can't be had.
 * It decodes nothing: a string gives its UTF-8 bytes as they stand.
 */
package support;

import java.nio.charset.StandardCharsets;

public final class ByteStrings {

	private ByteStrings() {
	}

	public static byte[] decode(String value) {
		return value.getBytes(StandardCharsets.UTF_8);
	}
}
