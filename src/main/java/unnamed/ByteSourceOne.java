package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class ByteSourceOne extends ByteArrayBase {
	ByteSourceOne(byte[] bytes) {
		super(bytes);
	}
	@Override
	protected byte[] loadBytes() {
		return ResourceLoader.load("");
	}

}
