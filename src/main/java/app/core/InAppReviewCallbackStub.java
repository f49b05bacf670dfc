package app.core;

import android.os.Bundle;
import android.os.Parcel;

public abstract class InAppReviewCallbackStub extends ReviewBinderStub implements ReviewCallbacks {
    public InAppReviewCallbackStub() {
        super("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Only code 2 is handled and reads one Bundle; nothing is written to reply. Other codes
        // return false.
        if (code == 2) {
            this.onResult((Bundle) ParcelReader.readParcelable(data, Bundle.CREATOR));
            return true;
        }
        return false;
    }
}
