/*
 * Supplies one shared Glide key signature that writes nothing into the disk cache digest, so it
 * leaves cache keys unchanged.
 */
package app.core;

import com.bumptech.glide.load.Key;
import java.security.MessageDigest;

public final class EmptySignature implements Key {
   public static final EmptySignature INSTANCE = new EmptySignature();

   public static EmptySignature getInstance() {
      return INSTANCE;
   }

   public void updateDiskCacheKey(MessageDigest digest) {
   }

   public String toString() {
      return "EmptySignature";
   }
}
