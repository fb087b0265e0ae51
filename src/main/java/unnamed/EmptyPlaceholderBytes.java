/*
 * Wraps a byte array in ByteArrayBase; each defaultBytes call returns a fresh ResourceLoader
 * lookup result.
 */
package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class EmptyPlaceholderBytes extends ByteArrayBase {
  EmptyPlaceholderBytes(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] defaultBytes() {
    return ResourceLoader.load("");
  }
}
