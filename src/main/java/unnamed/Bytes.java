/*
 * Wraps a protobuf ByteString so that ProtoWriter's writeBytes and computeBytesSize both take one
 * type. Values come only from the two factories and are read back through toByteString.
 */
package unnamed;

import com.google.protobuf.ByteString;

/**
 * Immutable bytes, as ProtoWriter writes them.
 */
final class Bytes {

	private final ByteString value;

	private Bytes(ByteString value) {
		this.value = value;
	}

	/**
	 * The string's UTF-8 bytes.
	 */
	public static Bytes fromString(String text) {
		return new Bytes(ByteString.copyFromUtf8(text));
	}

	/**
	 * A copy of the given bytes, so later changes to the array do not change these.
	 */
	public static Bytes fromBytes(byte[] bytes) {
		return new Bytes(ByteString.copyFrom(bytes));
	}

	ByteString toByteString() {
		return value;
	}
}
