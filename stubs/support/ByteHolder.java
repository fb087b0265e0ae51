/*
 * Stand-in, not the real code: the byte-holder base of an outside string-hiding runtime that can't
 * be had. It keeps the bytes it is given; its hook returns them. It decodes nothing.
 */
package support;

public abstract class ByteHolder {

	private final byte[] bytes;

	protected ByteHolder(byte[] bytes) {
		this.bytes = bytes;
	}

	protected byte[] defaultBytes() {
		return bytes;
	}
}
