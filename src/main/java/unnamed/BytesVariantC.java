/*
 * Final ByteHolder subclass that supplies default bytes through ByteStrings.decode.
 */
package unnamed;

import support.ByteHolder;
import support.ByteStrings;

final class BytesVariantC extends ByteHolder {
   @Override
   protected final byte[] defaultBytes() {
      return ByteStrings.decode("");
   }
   
   /**
    * Forwards the caller's array directly to the ByteHolder constructor.
    */
   BytesVariantC(final byte[] bytes) {
      super(bytes);
   }
}
