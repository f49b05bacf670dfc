/*
 * Source of bytes that feeds a range into several digests and reports its length.
 */
package app.core;

import java.io.IOException;
import java.security.MessageDigest;

public interface DigestUpdater {

  void updateDigest(MessageDigest[] digests, long start, int count) throws IOException;

  long getLength();
}
