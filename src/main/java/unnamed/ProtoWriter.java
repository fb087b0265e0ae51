/*
 * Thin layer over protobuf's CodedOutputStream. The instance methods write tagged fields or raw
 * varints to the wrapped stream, and the static methods give the byte count the matching write
 * would take. A nested message is written as writeTag with wire type 2, then writeRawVarint32 of
 * its body size, then the body's fields. That size must be summed from the compute methods for
 * exactly the fields written, or a parser misreads everything after it.
 */
package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes protobuf wire format and computes the size of each field, handing on to protobuf's
 * CodedOutputStream. Output is buffered until flush.
 */
final class ProtoWriter {

	private final CodedOutputStream out;

	public ProtoWriter(OutputStream stream) {
		this.out = CodedOutputStream.newInstance(stream);
	}

	/**
	 * Call this after the last write. It pushes the buffered bytes to the stream but does not
	 * close the stream.
	 */
	public void flush() throws IOException {
		out.flush();
	}

	public void writeBytes(int fieldNumber, Bytes value) throws IOException {
		out.writeBytes(fieldNumber, value.toByteString());
	}

	public void writeString(int fieldNumber, String value) throws IOException {
		out.writeString(fieldNumber, value);
	}

	public void writeUInt64(int fieldNumber, long value) throws IOException {
		out.writeUInt64(fieldNumber, value);
	}

	public void writeUInt32(int fieldNumber, int value) throws IOException {
		out.writeUInt32(fieldNumber, value);
	}

	/**
	 * ZigZag-encodes, so small negatives stay short: -1 becomes 1 and takes one byte. By contrast,
	 * writeEnum of -1 sign-extends to ten bytes, and writeUInt32 treats -1 as 4294967295 and takes
	 * five.
	 */
	public void writeSInt32(int fieldNumber, int value) throws IOException {
		out.writeSInt32(fieldNumber, value);
	}

	public void writeEnum(int fieldNumber, int value) throws IOException {
		out.writeEnum(fieldNumber, value);
	}

	public void writeBool(int fieldNumber, boolean value) throws IOException {
		out.writeBool(fieldNumber, value);
	}

	/**
	 * Uses the fixed32 wire type, a tag plus four little-endian bytes, whatever the value.
	 */
	public void writeFloat(int fieldNumber, float value) throws IOException {
		out.writeFloat(fieldNumber, value);
	}

	/**
	 * Wire type 2 (length-delimited) must be followed by writeRawVarint32 of the body length.
	 */
	public void writeTag(int fieldNumber, int wireType) throws IOException {
		out.writeTag(fieldNumber, wireType);
	}

	/**
	 * Writes the value with no tag in front, as a length prefix after writeTag needs.
	 */
	public void writeRawVarint32(int value) throws IOException {
		out.writeUInt32NoTag(value);
	}

	/**
	 * Counts the tag, the length prefix and the bytes: field 1 with 3 bytes gives 1 + 1 + 3 = 5.
	 */
	public static int computeBytesSize(int fieldNumber, Bytes value) {
		return CodedOutputStream.computeBytesSize(fieldNumber, value.toByteString());
	}

	/**
	 * Counts the tag alone: field numbers 1 to 15 take one byte, and 16 to 2047 take two.
	 */
	public static int computeTagSize(int fieldNumber) {
		return CodedOutputStream.computeTagSize(fieldNumber);
	}

	/**
	 * Counts the varint alone, matching writeRawVarint32: 127 takes 1 byte and 128 takes 2.
	 */
	public static int computeRawVarint32Size(int value) {
		return CodedOutputStream.computeUInt32SizeNoTag(value);
	}

	public static int computeEnumSize(int fieldNumber, int value) {
		return CodedOutputStream.computeEnumSize(fieldNumber, value);
	}

	public static int computeUInt32Size(int fieldNumber, int value) {
		return CodedOutputStream.computeUInt32Size(fieldNumber, value);
	}

	public static int computeUInt64Size(int fieldNumber, long value) {
		return CodedOutputStream.computeUInt64Size(fieldNumber, value);
	}

	public static int computeBoolSize(int fieldNumber, boolean value) {
		return CodedOutputStream.computeBoolSize(fieldNumber, value);
	}

	public static int computeFloatSize(int fieldNumber, float value) {
		return CodedOutputStream.computeFloatSize(fieldNumber, value);
	}

	public static int computeSInt32Size(int fieldNumber, int value) {
		return CodedOutputStream.computeSInt32Size(fieldNumber, value);
	}
}
