package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class EmptyContentBufferA extends ByteArrayBase {

	EmptyContentBufferA(byte[] bytes) {

		super(bytes);

	}

	/**
	 * Returns the bytes loaded for an empty string.
	 */
	@Override
	protected byte[] content() {

		return ResourceLoader.load("");

	}

}
