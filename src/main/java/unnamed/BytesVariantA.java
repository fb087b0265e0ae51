/*
 * Final ByteHolder subclass whose default bytes come from ByteStrings.decode.
 */
package unnamed;

import support.ByteHolder;
import support.ByteStrings;

final class BytesVariantA extends ByteHolder {
   @Override
   protected final byte[] defaultBytes() {
      return ByteStrings.decode("");
   }
   
   /**
    * Hands the caller's array to the ByteHolder constructor without touching it.
    */
   BytesVariantA(final  byte[] bytes) {
      super(bytes);
   }
}
