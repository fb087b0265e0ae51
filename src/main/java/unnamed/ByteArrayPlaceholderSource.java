/*
 * Specializes ByteArrayBase so that its byte source is ResourceLoader.load, asked for an empty
 * name.
 */
package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class ByteArrayPlaceholderSource extends ByteArrayBase {

    /**
     * No checks or copying here; partial goes directly to super.
     */
    ByteArrayPlaceholderSource(byte[] partial) {
        super(partial);
    }

    @Override
    protected byte[] loadBytes() {
        return ResourceLoader.load("");
    }
}
