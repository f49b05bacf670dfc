/*
 * Channel sending contract with a non-suspending trySend, a continuation-based send, and close
 * with a cause.
 */
package app.core;

import kotlin.coroutines.Continuation;

public interface SendChannel {
  Object trySend(Object e);

  Object send(Object e, Continuation continuation);

  boolean close(Throwable cause);

  abstract class DefaultImpls {
    public static boolean close$default(SendChannel channel, Throwable cause, int mask, Object parameters) {
      if (parameters != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
      }

      // Bit 0 of the mask marks an omitted cause, so mask 1 closes with a null cause.
      if ((mask & 1) != 0) {
        cause = null;
      }

      return channel.close(cause);
    }
  }
}
