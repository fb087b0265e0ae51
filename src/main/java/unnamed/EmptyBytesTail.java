/*
 * Forwards the constructor bytes to the base class and supplies fill bytes by converting a string
 * literal.
 */
package unnamed;

final class EmptyBytesTail extends pr.ByteArrayBase {
    EmptyBytesTail(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] fillBytes() {
        return pr.ResourceLoader.toBytes("");
    }
}
