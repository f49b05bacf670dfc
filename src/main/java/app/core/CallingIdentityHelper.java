package app.core;

import android.os.Binder;

/**
 * Runs a value provider and, if it throws a SecurityException, runs it once more with the
 * calling identity cleared.
 */
public abstract class CallingIdentityHelper {

   public static Object runAsSelf(ValueProvider provider) {
      try {
         return provider.getValue();
      } catch (SecurityException e) {
         // The finally block restores the caller's identity even if the retry throws. A second
         // SecurityException propagates.
         long identityToken = Binder.clearCallingIdentity();

         try {
            return provider.getValue();
         } finally {
            Binder.restoreCallingIdentity(identityToken);
         }
      }
   }
}
