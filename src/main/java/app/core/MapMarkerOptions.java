/*
 * Parcelable set of map marker settings: position, texts, icon, anchors, flags, rotation, alpha
 * and z-index. Setters return this for chaining, getters read the fields, and writeToParcel emits
 * every field under a numbered tag between a header start and finish; the fourteen-argument
 * constructor takes the same fields in the same order, rebuilding the icon from a binder.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.maps.model.LatLng;

public final class MapMarkerOptions extends ParcelableBase {
    /**
     * CREATOR is the Parcelable hook Android uses to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<MapMarkerOptions> CREATOR = new MapMarkerOptionsCreator();
    public LatLng position;
    public String title;
    public String snippet;
    /**
     * Null means no icon; writeToParcel then writes a null binder in its place.
     */
    public ResultHolder2 iconDescriptor;
    /**
     * The default anchor is 0.5 horizontally and 1.0 vertically; the info window defaults to 0.5
     * and 0.0.
     */
    public float anchorU = 0.5f;
    public float anchorV = 1.0f;
    /**
     * Has no initializer, so the no-argument constructor leaves it false, while draggable starts
     * true.
     */
    public boolean visible;
    public boolean draggable = true;
    public boolean flat = false;
    public float rotation = 0.0f;
    public float infoWindowAnchorU = 0.5f;
    public float infoWindowAnchorV = 0.0f;
    public float alpha = 1.0f;
    public float zIndex;

    public MapMarkerOptions() {
    }

    public MapMarkerOptions(LatLng latLng, String s, String s2, IBinder iBinder, float f, float f1, boolean z, boolean z2, boolean z3, float f2, float f3, float f4, float f5, float f6) {
        position = latLng;
        title = s;
        snippet = s2;
        // A non-null binder is wrapped through ObjectWrapper.Stub.asInterface into a
        // ResultHolder2, the reverse of the asBinder call in writeToParcel.
        if (iBinder == null) {
            iconDescriptor = null;
        } else {
            iconDescriptor = new ResultHolder2(ObjectWrapper.Stub.asInterface(iBinder));
        }
        anchorU = f;
        anchorV = f1;
        visible = z;
        draggable = z2;
        flat = z3;
        rotation = f2;
        infoWindowAnchorU = f3;
        infoWindowAnchorV = f4;
        alpha = f5;
        zIndex = f6;
    }

    public MapMarkerOptions setPosition(@RecentlyNonNull LatLng latLng) {
        // Position is the only field whose setter rejects null; the title and snippet setters
        // accept it.
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = latLng;
        return this;
    }

    public MapMarkerOptions setSnippet(@RecentlyNullable String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MapMarkerOptions setTitle(@RecentlyNullable String title) {
        this.title = title;
        return this;
    }

    public MapMarkerOptions setZIndex(float f) {
        this.zIndex = f;
        return this;
    }

    public MapMarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getInfoWindowAnchorU() {
        return infoWindowAnchorU;
    }

    public float getInfoWindowAnchorV() {
        return infoWindowAnchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getRotation() {
        return rotation;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTitle() {
        return title;
    }

    public float getZIndex() {
        return zIndex;
    }

    public MapMarkerOptions icon(ResultHolder2 iconDescriptor) {
        this.iconDescriptor = iconDescriptor;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel parcel, int n) {
        // The returned header position must be passed to finishObjectHeader after the last field
        // is written.
        int a = ParcelWriter.beginObjectHeader(parcel);
        // Tags 2 to 15 follow the constructor's parameter order, position through zIndex.
        ParcelWriter.writeParcelable(parcel, 2, getPosition(), n, false);
        ParcelWriter.writeString(parcel, 3, getTitle(), false);
        ParcelWriter.writeString(parcel, 4, getSnippet(), false);
        ResultHolder2 iconDescriptor = this.iconDescriptor;
        // The icon goes out as the binder of its wrapped value, or null when no icon is set.
        ParcelWriter.writeIBinder(parcel, 5, iconDescriptor == null ? null : iconDescriptor.getValue().asBinder(), false);
        ParcelWriter.writeFloat(parcel, 6, getAnchorU());
        ParcelWriter.writeFloat(parcel, 7, getAnchorV());
        ParcelWriter.writeBoolean(parcel, 8, isVisible());
        ParcelWriter.writeBoolean(parcel, 9, isDraggable());
        ParcelWriter.writeBoolean(parcel, 10, isFlat());
        ParcelWriter.writeFloat(parcel, 11, getRotation());
        ParcelWriter.writeFloat(parcel, 12, getInfoWindowAnchorU());
        ParcelWriter.writeFloat(parcel, 13, getInfoWindowAnchorV());
        ParcelWriter.writeFloat(parcel, 14, getAlpha());
        ParcelWriter.writeFloat(parcel, 15, getZIndex());
        ParcelWriter.finishObjectHeader(parcel, a);
    }

    public boolean isFlat() {
        return flat;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
