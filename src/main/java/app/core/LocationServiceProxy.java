/*
 * Client proxy for a remote location service, reached through a binder under a fixed interface
 * descriptor. Each method takes a request parcel from newRequest, writes its arguments in a set
 * order and sends it under its own transaction code. It uses dispatch when nothing is read back,
 * and dispatchForReply when a reply is parsed and then recycled. Argument order and codes must
 * match what the service expects, or the other side misreads the call.
 */
package app.core;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;

public final class LocationServiceProxy extends ServiceProxyBase implements LocationService2 {

   public LocationServiceProxy(IBinder binder) {
      super(binder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
   }

   @Override
   public final void setBooleanOption(boolean value) {
      Parcel data = this.newRequest();
      ParcelCodec.writeBoolean(data, value);
      this.dispatch(12, data);
   }

   @Override
   public final void requestActivityUpdates(ActivityUpdatesRequest request, ResponseHandler handler) {
      Parcel data = this.newRequest();
      ParcelCodec.writeTyped(data, request);
      ParcelCodec.writeBinder(data, handler);
      this.dispatch(82, data);
   }

   @Override
   public final void setBooleanWithCallback(boolean value, ResultCallback callback) {
      Parcel data = this.newRequest();
      ParcelCodec.writeBoolean(data, value);
      ParcelCodec.writeBinder(data, callback);
      this.dispatch(84, data);
   }

   @Override
   public final void requestLocationUpdates(LocationRequestData request, ResultHolder3 holder, String tag) {
      Parcel data = this.newRequest();
      ParcelCodec.writeTyped(data, request);
      ParcelCodec.writeBinder(data, holder);
      // The tag argument is not sent; null is written in its place.
      data.writeString(null);
      this.dispatch(63, data);
   }

   @Override
   public final Location getLastLocation() {
      // Sends a request with no arguments and reads a Location from the reply. The reply is
      // recycled only after the value has been read out.
      Parcel reply = this.dispatchForReply(7, this.newRequest());
      Location location = (Location)ParcelCodec.readTyped(reply, Location.CREATOR);
      reply.recycle();
      return location;
   }

   @Override
   public final CurrentLocationCallback requestCurrentLocation(CurrentLocationRequest request, ResponseHandler handler) {
      Parcel data = this.newRequest();
      ParcelCodec.writeTyped(data, request);
      ParcelCodec.writeBinder(data, handler);
      Parcel reply = this.dispatchForReply(87, data);
      // The reply holds a binder, which the Stub's asInterface turns into a callback. The reply is
      // recycled after the binder is read.
      CurrentLocationCallback callback = CurrentLocationCallback.Stub.asInterface(reply.readStrongBinder());
      reply.recycle();
      return callback;
   }

   @Override
   public final void unregisterListener(ListenerRegistration2 registration) {
      Parcel data = this.newRequest();
      ParcelCodec.writeTyped(data, registration);
      this.dispatch(59, data);
   }

   @Override
   public final void sendRequest(ClientRequest request) {
      Parcel data = this.newRequest();
      ParcelCodec.writeTyped(data, request);
      this.dispatch(75, data);
   }
}
