/*
 * Subclasses ByteArrayBase, supplying its bytes through ResourceLoader.load called with an empty
 * name.
 */
package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class ByteArrayDefaultSource extends ByteArrayBase {

    /**
     * Hands partial unchanged to the ByteArrayBase constructor.
     */
    ByteArrayDefaultSource(byte[] partial) {
        super(partial);
    }

    @Override
    protected byte[] loadBytes() {
        return ResourceLoader.load("");
    }

}
