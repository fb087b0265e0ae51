/*
 * Final ByteHolder subclass; its default bytes are produced by ByteStrings.decode.
 */
package unnamed;

import support.ByteHolder;
import support.ByteStrings;

final class BytesVariantB extends ByteHolder {
   @Override
   protected final byte[] defaultBytes() {
      return ByteStrings.decode("");
   }
   
   /**
    * Passes the given array straight to the ByteHolder constructor.
    */
   BytesVariantB(final byte[] bytes) {
      super(bytes);
   }
}
