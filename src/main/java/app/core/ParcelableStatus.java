/*
 * Parcelable record of an enabled flag, a label and a mode, written as three numbered fields
 * inside an object header; CREATOR reads it back.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableStatus extends BaseParcelable {
  public final boolean getEnabled() {
    return enabled;
  }

  public final String getLabel() {
    return label;
  }

  public final int getMode() {
    return StatusModes.resolve(mode);
  }

  public static final Parcelable.Creator<ParcelableStatus> CREATOR = new ParcelableStatusCreator();
  public final boolean enabled;
  public final String label;
  public final int mode;

  public ParcelableStatus(boolean enabled, String label, int mode) {
    this.enabled = enabled;
    this.label = label;
    // The field stores StatusModes.resolve(mode) - 1, and getMode applies resolve again to that
    // stored value.
    this.mode = StatusModes.resolve(mode) - 1;
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    // The header position returned here must be passed to finishObjectHeader after all three
    // fields are written.
    final int i = ParcelWriter.beginObjectHeader(out);
    ParcelWriter.writeBoolean(out, 1, enabled);
    ParcelWriter.writeString(out, 2, label, false);
    ParcelWriter.writeInt(out, 3, mode);
    ParcelWriter.finishObjectHeader(out, i);
  }
}
