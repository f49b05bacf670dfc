/*
 * Rebuilds a StringWrapper from a SafeParcel. Only field id 2 is read, as a string; other fields
 * are skipped, and the value stays null if field 2 is absent. The last occurrence wins if the
 * field repeats.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringWrapperCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String value = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                value = SafeParcelReader.createString(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the object's end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StringWrapper(value);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed array used when a Parcel holds several wrappers.
        return new StringWrapper[size];
    }
}
