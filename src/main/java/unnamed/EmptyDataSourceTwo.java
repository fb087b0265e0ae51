/*
 * Extends ByteArrayBase, forwarding constructor bytes to the superclass and overriding produceData
 * to return ResourceLoader.load's result.
 */
package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class EmptyDataSourceTwo extends ByteArrayBase {

    EmptyDataSourceTwo(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] produceData() {
        return ResourceLoader.load("");
    }
}
