/*
 * Hands its bytes to the base class; fillBytes returns a string literal converted by the resource
 * loader.
 */
package unnamed;

final class EmptyBytesSeed extends pr.ByteArrayBase {
    EmptyBytesSeed(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] fillBytes() {
        return pr.ResourceLoader.toBytes("");
    }
}
