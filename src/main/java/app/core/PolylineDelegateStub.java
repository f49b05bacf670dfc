/*
 * Converts a binder into a polyline delegate: null stays null, a same-process object already
 * implementing the interface is returned as is, and any other binder is wrapped in a
 * PolylineDelegateProxy.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public abstract class PolylineDelegateStub extends BinderStub2 implements PolylineDelegate {

   public static PolylineDelegate asInterface(IBinder iBinder) {
      if (iBinder == null) {
         return null;
      } else {
         IInterface local = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
         return (PolylineDelegate)(local instanceof PolylineDelegate ? (PolylineDelegate)local : new PolylineDelegateProxy(iBinder));
      }
   }

   protected PolylineDelegateStub() {
      super(null);
   }
}
