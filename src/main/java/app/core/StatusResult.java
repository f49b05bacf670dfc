package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

/**
 * Wraps a Status so it can be parceled.
 */
public final class StatusResult extends ParcelableBase implements StatusHolder {
    public static final StatusResult SUCCESS = new StatusResult(Status.i);
    public static final Parcelable.Creator<StatusResult> CREATOR = new StatusResultCreator();
    public final Status status;

    public StatusResult(Status status) {
        this.status = status;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The status is written as field 1, inside a header whose length is fixed when the object
        // is finished.
        int header = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeParcelable(parcel, 1, this.status, flags, false);
        ParcelWriter.finishObject(parcel, header);
    }
}
