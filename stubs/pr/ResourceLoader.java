/*
 * Stand-in, not the real code: the loader of an outside string-hiding runtime that can't be had.
 * It decodes nothing: a string gives its UTF-8 bytes as they stand.
 */
package pr;

import java.nio.charset.StandardCharsets;

public final class ResourceLoader {

	private ResourceLoader() {
	}

	public static byte[] load(String value) {
		return value.getBytes(StandardCharsets.UTF_8);
	}

	public static byte[] toBytes(String value) {
		return load(value);
	}
}
