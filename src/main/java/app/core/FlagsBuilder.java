/*
 * Holds the settings of a flag source keyed by a Uri and creates typed double, long, string and
 * boolean flags, each of which receives this builder, a name and a boxed default.
 * skipGservicesBuilder returns a new builder with the skip switch set instead of changing this
 * one, since every field is final.
 */
package app.core;

import android.net.Uri;

public final class FlagsBuilder {
    public final String prefix = null;
    public final String gservicesPrefix;
    public final String gservicesSuffix;
    public final boolean untrusted;
    public final boolean skipGservices;
    public final Uri uri;
    public final boolean skipTest;
    public final boolean debug;

    public FlagsBuilder(Uri uri) {
        // Convenience form: null prefix, empty GServices prefix and suffix, and all four switches
        // off.
        this(null, uri, "", "", false, false, false, false, null);
    }

    public FlagsBuilder(String prefix, Uri uri, String gservicesPrefix, String gservicesSuffix, boolean skipGservices, boolean skipTest, boolean debug, boolean untrusted, FlagsBuilderMarker marker) {
        this.uri = uri;
        this.gservicesPrefix = "";
        this.gservicesSuffix = "";
        this.skipGservices = skipGservices;
        this.skipTest = false;
        this.debug = false;
        this.untrusted = false;
    }

    public final FlagsBuilder skipGservicesBuilder() {
        // Skipping GServices is only allowed while the GServices prefix is empty; otherwise this
        // throws IllegalStateException.
        if (this.gservicesPrefix.isEmpty()) {
            return new FlagsBuilder(null, this.uri, this.gservicesPrefix, this.gservicesSuffix, true, false, false, false, null);
        }
        throw new IllegalStateException("Cannot set GServices prefix and skip GServices");
    }

    public final Flag doubleFlag(String name, double defaultValue) {
        // Each factory passes this builder as the flag's owner and true as the last argument.
        return new DoubleFlag(this, name, Double.valueOf(defaultValue), true);
    }

    public final Flag longFlag(String name, long defaultValue) {
        return new LongFlag(this, name, Long.valueOf(defaultValue), true);
    }

    public final Flag stringFlag(String name, String defaultValue) {
        return new StringFlag(this, name, defaultValue, true);
    }

    public final Flag booleanFlag(String name, boolean defaultValue) {
        return new BooleanFlag(this, name, Boolean.valueOf(defaultValue), true);
    }
}
