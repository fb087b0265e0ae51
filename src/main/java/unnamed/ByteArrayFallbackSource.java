/*
 * Extends ByteArrayBase and overrides its loadBytes hook to return ResourceLoader.load of an empty
 * name.
 */
package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class ByteArrayFallbackSource extends ByteArrayBase {

    ByteArrayFallbackSource(byte[] partial) {
        super(partial);
    }

    /**
     * Whatever ResourceLoader returns, null included, is passed back as is.
     */
    @Override
    protected byte[] loadBytes() {
        return ResourceLoader.load("");
    }
}
