/*
 * Extends ByteArrayBase, passing the given array straight to its constructor and overriding
 * getDefaultBytes to return what ResourceLoader.load yields.
 */
package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class ByteBlockCodecC extends ByteArrayBase {
	ByteBlockCodecC(byte[] data) {
		super(data);
	}

	@Override
	protected byte[] getDefaultBytes() {
		return ResourceLoader.load("");
	}
}
