package app.core;

import com.garnofen.drive.R;

public abstract class NavigationActions {

    public static NavDirection noAction() {
        return NavGraphDirections.defaultAction();
    }
    /**
     * Each call returns a new action wrapping the resource id.
     */
    public static NavDirection toManifestReview() {
        return new NavActionWithId(R.id.action_activeManifestMainScene_to_manifestReview);
    }
}
