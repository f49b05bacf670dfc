/*
 * Immutable value recording one geocoding attempt for a row: which provider ran, how many matches
 * it returned, and whether it ended in error or timeout. Equality, hashing and text form all cover
 * exactly these four fields, so two results compare equal only when every field matches.
 */
package app.core;

import com.garnofen.drive.mpp.location.places.GeocodeProvider;

public final class RowGeocoderAttemptResult {
    public final GeocodeProvider geocoderType;
    public final int matchCount;
    public final boolean isError;
    public final boolean isTimeout;

    public RowGeocoderAttemptResult(GeocodeProvider geocoderType, int matchCount, boolean isError, boolean isTimeout) {
        this.geocoderType = geocoderType;
        this.matchCount = matchCount;
        this.isError = isError;
        this.isTimeout = isTimeout;
    }

    public final GeocodeProvider getGeocoderType() {
        return this.geocoderType;
    }

    public final int getMatchCount() {
        return this.matchCount;
    }

    public final boolean isErrorResult() {
        return this.isError;
    }

    public final boolean isTimeoutResult() {
        return this.isTimeout;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RowGeocoderAttemptResult)) return false;
        RowGeocoderAttemptResult o = (RowGeocoderAttemptResult) other;
        // The provider is compared by identity, not equals, so only the same instance matches.
        if (this.geocoderType != o.geocoderType) return false;
        if (this.matchCount != o.matchCount) return false;
        if (this.isError != o.isError) return false;
        if (this.isTimeout != o.isTimeout) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // geocoderType must be non-null here. Standard 31-multiplier fold: for provider hash h, 2
        // matches, error true and timeout false, the result is ((h*31 + 2)*31 + 1)*31 + 0.
        int result = this.geocoderType.hashCode();
        result = result * 31 + Integer.hashCode(this.matchCount);
        result = result * 31 + (this.isError ? 1 : 0);
        result = result * 31 + (this.isTimeout ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RowGeocoderAttemptResult(geocoderType=" + this.geocoderType
                + ", matchCount=" + this.matchCount
                + ", isError=" + this.isError
                + ", isTimeout=" + this.isTimeout + ")";
    }
}
