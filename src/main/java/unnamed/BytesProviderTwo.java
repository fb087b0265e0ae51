package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class BytesProviderTwo extends ByteArrayBase {

    BytesProviderTwo(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] provideBytes() {
        return ResourceLoader.load("");
    }
}
