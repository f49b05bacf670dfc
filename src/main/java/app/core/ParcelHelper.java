/*
 * Each readBoolean must meet its writeBoolean at the same parcel position, and any nonzero int
 * reads back as true.
 */
package app.core;

import android.os.Parcel;

/** A boolean in a binder parcel is an int: 1 for true, 0 for false. */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
