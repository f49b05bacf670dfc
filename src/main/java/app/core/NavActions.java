/*
 * Builds NavDirections for the navigation action resource leading to the create-profile login
 * fragment.
 */
package app.core;

import androidx.navigation.NavDirections;
import com.garnofen.drive.R;

public abstract class NavActions {
    public static NavDirections createProfileLoginAction(){
        return new NavActionWithId(R.id.action_enterPasswordLoginFragment_to_createProfileLoginFragment);
    }
}
