/*
 * Rebuilds a CloudMessage from a safe-parcel. It reads the object header to find where the data
 * ends, then walks each field header up to that point. Field 1 is kept as an Intent and every
 * other field is skipped. Finally it checks that the parcel position landed exactly on the end.
 */
package app.core;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntentParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // If field 1 never appears, the intent stays null and CloudMessage receives null.
        Intent intent = null;
        while (true) {
            int position = parcel.dataPosition();
            if (position >= end) {
                break;
            }
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
            else {
                intent = (Intent) SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new CloudMessage(intent);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array is typed as CloudMessage to match what createFromParcel returns.
        return new CloudMessage[size];
    }
}
