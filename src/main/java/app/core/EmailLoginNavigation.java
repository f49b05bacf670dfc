package app.core;

import com.garnofen.drive.R;

/**
 * Static factories for navigation directions out of the email-entry step.
 */
public abstract class EmailLoginNavigation {

    public static NavDirection actionEnterEmailToEnterPassword() {
        return new NavActionWithId(R.id.action_enterEmailLoginFragment_to_enterPasswordLoginFragment);
    }

    public static NavDirection toPasswordLogin() {
        return LoginNavDirections.passwordLogin();
    }
}
