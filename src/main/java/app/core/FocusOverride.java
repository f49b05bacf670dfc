/*
 * FocusProperties whose canFocus lives in one static Boolean shared by every instance; getCanFocus
 * throws until setCanFocus has been called, and again after reset.
 */
package app.core;

import androidx.compose.ui.focus.FocusProperties;

public final class FocusOverride implements FocusProperties {
    public static final FocusOverride instance = new FocusOverride();
    /**
     * Null means unset; hasValue tells whether getCanFocus will return rather than throw.
     */
    public static Boolean value;

    public final boolean hasValue() {
        return value != null;
    }

    public final void reset() {
        value = null;
    }

    @Override // androidx.compose.ui.focus.FocusProperties
    public boolean getCanFocus() {
        Boolean bool = value;
        if (bool != null) {
            return bool.booleanValue();
        }
        throw new IllegalStateException("Required value was null.".toString());
    }

    @Override // androidx.compose.ui.focus.FocusProperties
    public void setCanFocus(boolean e) {
        value = Boolean.valueOf(e);
    }
}
