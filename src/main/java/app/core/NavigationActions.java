/*
 * Static factories for NavDirections. One delegates to NavGraphDirections, and the other wraps a
 * resource action id in NavActionWithId.
 */
package app.core;

import androidx.navigation.NavDirections;
import com.garnofen.drive.R;

public abstract class NavigationActions {

    public static NavDirections noAction() {
        return NavGraphDirections.defaultAction();
    }
    public static NavDirections toManifestReview() {
        return new NavActionWithId(R.id.action_activeManifestMainScene_to_manifestReview);
    }
}
