/*
 * A config flag whose raw value is parsed into a Boolean by matching the true and false patterns
 * in that order. Text that matches neither is logged and yields null.
 */
package app.core;

import android.util.Log;

public final class BooleanFlag extends ConfigFlag {
    /**
     * The trailing boolean parameter is not used; the superclass always receives true and null.
     */
    public BooleanFlag(FlagsBuilder flagsBuilder, String name, Boolean defaultValue, boolean b) {
        super(flagsBuilder, name, defaultValue, true, null);
    }

    @Override
    public final Object parse(Object object) {
        Boolean value;
        // The raw value must be a CharSequence, and the log line below casts it to String, so
        // other types throw ClassCastException.
        if (BooleanPatterns.truePattern.matcher((CharSequence) object).matches()) {
            value = Boolean.TRUE;
        } else {
            if (BooleanPatterns.falsePattern.matcher((CharSequence) object).matches()) {
                value = Boolean.FALSE;
            } else {
                String flagName = super.getName();
                String text = (String) object;
                // The builder is presized for the log text: 28 is the 26 characters of "Invalid
                // boolean value for " plus the 2 of ": ".
                Log.e("PhenotypeFlag", new StringBuilder(String.valueOf(flagName).length() + 28 + text.length()).append("Invalid boolean value for ").append(flagName).append(": ").append(text).toString());
                value = null;
            }
        }
        return value;
    }
}
