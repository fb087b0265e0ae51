/*
 * Extends ByteArrayBase, passing constructor bytes to its superclass and answering produceData
 * with a ResourceLoader.load call.
 */
package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class EmptyDataSourceOne extends ByteArrayBase {

    EmptyDataSourceOne(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] produceData() {
        return ResourceLoader.load("");
    }
}
