/*
 * A parcelable result that pairs a Status with a payload. writeToParcel writes the status as field
 * 1 and the payload as field 2 inside one header, and CREATOR supplies the Parcelable factory.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusResult2 extends SafeParcelableBase implements StatusProvider {
    public static final Parcelable.Creator<StatusResult2> CREATOR;
    public final Status status;
    public final ResultPayload payload;

    static {
        CREATOR = new StatusResultCreator();
    }

    public StatusResult2(Status status, ResultPayload payload) {
        super();
        this.status = status;
        this.payload = payload;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // beginHeader returns a position that finishHeader needs once the fields are written, so
        // the two calls must stay paired around the writes.
        int header = ParcelWriter.beginHeader(out);
        ParcelWriter.writeParcelable(out, 1, this.getStatus(), flags, false);
        ParcelWriter.writeParcelable(out, 2, this.getPayload(), flags, false);
        ParcelWriter.finishHeader(out, header);
    }

    public ResultPayload getPayload() {
        return this.payload;
    }
}
