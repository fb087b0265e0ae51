package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class ByteSourceThree extends ByteArrayBase {
	ByteSourceThree(byte[] bytes) {
		super(bytes);
	}
	@Override
	protected byte[] loadBytes() {
		return ResourceLoader.load("");
	}

}
