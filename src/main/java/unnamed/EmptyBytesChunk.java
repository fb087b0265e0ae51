/*
 * Passes its bytes to the base class and overrides fillBytes with a loader-converted string
 * literal.
 */
package unnamed;

final class EmptyBytesChunk extends pr.ByteArrayBase {
    EmptyBytesChunk(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] fillBytes() {
        return pr.ResourceLoader.toBytes("");
    }
}
