package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class BytesProviderThree extends ByteArrayBase {

    BytesProviderThree(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] provideBytes() {
        return ResourceLoader.load("");
    }
}
