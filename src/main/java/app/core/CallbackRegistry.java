/*
 * Matches permission requests to their result callbacks by request code. sendRequest draws an
 * unused code from the generator, stores the callback under it and then asks the sender to request
 * the permission. invokeCallback later looks up the code, runs the callback once with the results
 * and removes it.
 */
package app.core;

import com.pelmerix.powdroid.mocking.Fakist;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class CallbackRegistry {
   public final PermissionRequestSender sender;
   public final int minId;
   public final int maxId;
   public final Fakist idGenerator;
   public final Map callbacks;

   public CallbackRegistry(PermissionRequestSender sender) {
      this.sender = sender;
      this.minId = 1000;
      // The char literal is 65535, so codes are drawn between 1000 and 65535.
      this.maxId = '\uffff';
      this.idGenerator = new Fakist();
      this.callbacks = (Map)(new LinkedHashMap());
   }

   public final void sendRequest(String type, Function1 callback) {
      int requestCode;
      // Draws again while the code is still pending, so two outstanding requests never share a
      // code.
      do {
         requestCode = this.idGenerator.nextIntInRange(this.minId, this.maxId);
      } while (this.callbacks.containsKey(requestCode));

      this.callbacks.put(requestCode, callback);
      this.sender.requestPermission(type, requestCode);
   }

   public final boolean invokeCallback(int requestCode, String[] permissions, int[] grantResults) {
      boolean handled;
      synchronized (this.callbacks) {
         Function1 callback = (Function1)this.callbacks.get(requestCode);
         if (callback != null) {
            try {
               callback.invoke(new PermissionResult(permissions, grantResults));
            } finally {
               // Removal sits in finally so the entry is dropped even when the callback throws.
               this.callbacks.remove(requestCode);
            }

            handled = true;
         } else {
            // An unknown code, such as one already handled, is reported as not handled.
            handled = false;
         }
      }

      return handled;
   }
}
