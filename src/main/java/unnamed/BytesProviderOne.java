package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class BytesProviderOne extends ByteArrayBase {

    BytesProviderOne(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] provideBytes() {
        return ResourceLoader.load("");
    }
}
