/*
 * Binder client for a remote polygon delegate identified by its interface descriptor. Each method
 * writes a request Parcel, sends it under a fixed transaction code and reads any reply, letting
 * RemoteException propagate.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class PolygonDelegateProxy extends RemoteProxy implements PolygonDelegate {
   public PolygonDelegateProxy(IBinder binder) {
      super(binder, "com.google.android.gms.maps.model.internal.IPolygonDelegate");
   }

   @Override
   public final boolean equalsRemote(PolygonDelegate other) throws RemoteException {
      // The other delegate is written as a strong binder, and the reply's boolean is read before
      // the reply is recycled.
      Parcel parcel = this.obtainData();
      ParcelHelper.writeStrongInterface(parcel, other);
      parcel = this.transactWithReply(19, parcel);
      boolean result = ParcelHelper.readBoolean(parcel);
      parcel.recycle();
      return result;
   }

   @Override
   public final int hashCodeRemote() throws RemoteException {
      Parcel reply = this.transactWithReply(20, this.obtainData());
      int result = reply.readInt();
      reply.recycle();
      return result;
   }

   @Override
   public final void remove() throws RemoteException {
      // Sent without reading any reply value.
      this.transactWithoutReply(1, this.obtainData());
   }
}
