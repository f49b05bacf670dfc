/*
 * Builds argument-free navigation directions from the email-entry login screen to the
 * password-entry login screen.
 */
package app.core;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.garnofen.drive.R;

public abstract class EmailLoginNavigation {

    public static NavDirections actionEnterEmailToEnterPassword() {
        return new ActionOnlyNavDirections(R.id.action_enterEmailLoginFragment_to_enterPasswordLoginFragment);
    }

    /**
     * Alias that returns a new directions object for the same action.
     */
    public static NavDirections toPasswordLogin() {
        return actionEnterEmailToEnterPassword();
    }
}
