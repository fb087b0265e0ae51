/*
 * Wraps caller-supplied bytes in ByteArrayBase, with default bytes taken from ResourceLoader.
 */
package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class SecondFallbackByteSource extends ByteArrayBase {
  SecondFallbackByteSource(byte[] bytes) {
    super(bytes);
  }
  @Override
  protected byte[] getDefaultBytes() {
    // Loads again on each call, since this class caches nothing.
    return ResourceLoader.load("");
  }
}
