/*
 * Extends ByteArrayBase, handing the constructor's byte array upward and producing data through a
 * ResourceLoader.load call.
 */
package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class EmptyDataSourceThree extends ByteArrayBase {

    EmptyDataSourceThree(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] produceData() {
        return ResourceLoader.load("");
    }
}
