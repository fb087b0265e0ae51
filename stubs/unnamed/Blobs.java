/*
 * Stand-in, not the real code: the byte-holder base and loader of an outside string-hiding runtime
 * that can't be had. The base keeps the bytes it is given and its hook returns them; the loader
 * decodes nothing: a string gives its UTF-8 bytes as they stand.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

final class Blobs {

	private Blobs() {
	}

	abstract static class ByteArrayBase {

		private final byte[] bytes;

		ByteArrayBase(byte[] bytes) {
			this.bytes = bytes;
		}

		protected byte[] readBytes() {
			return bytes;
		}
	}

	static final class ResourceLoader {

		private ResourceLoader() {
		}

		static byte[] load(String value) {
			return value.getBytes(StandardCharsets.UTF_8);
		}
	}
}
