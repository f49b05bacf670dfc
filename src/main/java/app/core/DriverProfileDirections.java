/*
 * A static factory for an argument-free navigation action whose action ID is the address finder
 * destination. The class is abstract, so it is never instantiated.
 */
package app.core;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.garnofen.drive.R;

/**
 * Navigation directions out of the driver profile: the address finder that edits its start or end
 * location (a destination of the main graph).
 */
public abstract class DriverProfileDirections {

    public static NavDirections actionToAddressFinder() {
        return new ActionOnlyNavDirections(R.id.editProfileAddressFinderFragment);
    }
}
