/*
 * Receives binder transactions for an asset-pack extraction service and passes them to two
 * abstract handlers that subclasses supply. dispatchTransaction reads a Bundle and then a callback
 * binder from the incoming parcel, turns the binder into a callback object, and hands both to
 * handleRequest for code 2 or to handleSecondaryRequest for code 3. Any other code returns false,
 * so it is reported as not handled.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AssetPackExtractionStub extends BaseBinderStub implements AssetPackExtractionService {

    public AssetPackExtractionStub() {
        super("com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionService");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        ExtractionServiceCallbackProxy callback;
        ExtractionServiceCallbackProxy callback2;
        if (i == 2) {
            // The Bundle is read before the binder to match the order the caller wrote them into
            // the parcel; swapping the two reads would misparse the data.
            Bundle bundle = (Bundle) ParcelReader.readTypedObject(parcel, Bundle.CREATOR);
            IBinder binder = parcel.readStrongBinder();
            // A missing binder gives a null callback, so handleRequest then receives null as its
            // callback.
            if (binder == null) {
                callback2 = null;
            } else {
                // queryLocalInterface returns an object only when the binder lives in this
                // process, and that object is then used directly. In every other case a new proxy
                // wraps the binder.
                IInterface localInterface = binder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
                if (localInterface instanceof ExtractionServiceCallbackProxy) {
                    callback2 = (ExtractionServiceCallbackProxy) localInterface;
                } else {
                    callback2 = new ExtractionServiceCallbackProxy(binder);
                }
            }
            handleRequest(bundle, callback2);
            return true;
        }
        // Code 3 goes through the same parsing as code 2 and differs only in the handler it calls.
        if (i != 3) {
            return false;
        }
        Bundle bundle2 = (Bundle) ParcelReader.readTypedObject(parcel, Bundle.CREATOR);
        IBinder binder2 = parcel.readStrongBinder();
        if (binder2 == null) {
            callback = null;
        } else {
            IInterface localInterface2 = binder2.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
            if (localInterface2 instanceof ExtractionServiceCallbackProxy) {
                callback = (ExtractionServiceCallbackProxy) localInterface2;
            } else {
                callback = new ExtractionServiceCallbackProxy(binder2);
            }
        }
        handleSecondaryRequest(bundle2, callback);
        return true;
    }
}
