/*
 * Wraps a byte array in ByteArrayBase, with default bytes fetched from ResourceLoader on request.
 */
package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class EmptyFallbackBytes extends ByteArrayBase {
  EmptyFallbackBytes(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] defaultBytes() {
    return ResourceLoader.load("");
  }
}
