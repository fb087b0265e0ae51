/*
 * Wraps a byte array in ByteArrayBase; its defaultBytes override asks ResourceLoader each call.
 */
package unnamed;

import pr.ByteArrayBase;
import pr.ResourceLoader;

final class EmptyDefaultBytes extends ByteArrayBase {
  EmptyDefaultBytes(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] defaultBytes() {
    return ResourceLoader.load("");
  }
}
