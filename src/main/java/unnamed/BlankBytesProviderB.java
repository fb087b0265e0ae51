/*
 * Passes the given bytes to the base class and supplies its default bytes from
 * ResourceLoader.load("").
 */
package unnamed;

import data.ByteArrayBase;
import data.ResourceLoader;

final class BlankBytesProviderB extends ByteArrayBase {

	BlankBytesProviderB(byte[] bytes) {
		super(bytes);
	}

	@Override
	protected byte[] getDefaultBytes() {
		return ResourceLoader.load("");
	}

}
