package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class ByteSourceTwo extends ByteArrayBase {
	ByteSourceTwo(byte[] bytes) {
		super(bytes);
	}
	@Override
	protected byte[] loadBytes() {
		return ResourceLoader.load("");
	}
}
