/*
 * Binder proxy for a remote advertising-identifier service: each call gets a request parcel from
 * the base class, runs one transaction with a fixed code, reads a single value from the reply and
 * recycles the reply.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends AdvertisingIdServiceProxy implements AdvertisingIdApi {
   public AdvertisingIdProxy(IBinder binder) {
      // The base class receives the service's interface descriptor along with the binder.
      super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
   }

   @Override
   public final boolean readLimitAdTracking(boolean limitAdTracking) throws RemoteException {
      Parcel parcel = this.obtainRequestParcel();
      ParcelHelper.writeBoolean(parcel, true);
      parcel = this.transactAndRead(2, parcel);
      limitAdTracking = ParcelHelper.readBoolean(parcel);
      parcel.recycle();
      return limitAdTracking;
   }

   @Override
   public final String readAdvertisingId() throws RemoteException {
      Parcel reply = this.transactAndRead(1, this.obtainRequestParcel());
      String id = reply.readString();
      reply.recycle();
      return id;
   }
}
