/*
 * Stand-in, not the real code: the byte-holder base of an outside string-hiding runtime that can't
 * be had. It keeps the bytes it is given; each hook returns them. It decodes nothing.
 */
package pr;

public abstract class ByteArrayBase {

	private final byte[] bytes;

	protected ByteArrayBase(byte[] bytes) {
		this.bytes = bytes;
	}

	protected byte[] loadBytes() {
		return bytes;
	}

	protected byte[] getDefaultBytes() {
		return bytes;
	}

	protected byte[] provideBytes() {
		return bytes;
	}

	protected byte[] fillBytes() {
		return bytes;
	}

	protected byte[] getBytes() {
		return bytes;
	}

	protected byte[] content() {
		return bytes;
	}

	protected byte[] produceData() {
		return bytes;
	}

	protected byte[] defaultBytes() {
		return bytes;
	}
}
