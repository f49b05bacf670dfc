package app.core;

import java.security.MessageDigest;

public final class EmptySignature implements DigestUpdatable {
   public static final EmptySignature INSTANCE = new EmptySignature();

   public static EmptySignature getInstance() {
      return INSTANCE;
   }

   /**
    * Adds no bytes, so the digest is the same as if this signature were absent.
    */
   public void updateDigest(MessageDigest digest) {
   }

   public String toString() {
      return "EmptySignature";
   }
}
