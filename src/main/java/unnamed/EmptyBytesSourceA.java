/*
 * Subclasses ByteArrayBase, passing the constructor's array to it, and overrides getBytes to
 * return ResourceLoader.load's result for a fixed argument.
 */
package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class EmptyBytesSourceA extends ByteArrayBase {
  EmptyBytesSourceA(final byte[] ba) {
    super(ba);
  }

  @Override
  protected byte[] getBytes() {
    return ResourceLoader.load("");
  }
}
