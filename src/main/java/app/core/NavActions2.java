/*
 * Static entry points returning NavDirections: three delegate to NavDirectionFactory, and one
 * wraps the manifest-access-to-active-manifest action id in a NavActionWithId.
 */
package app.core;

import androidx.navigation.NavDirections;
import com.garnofen.drive.R;

/**
 * Navigation actions for the app's navigation graph.
 */
public abstract class NavActions2 {

    public static NavDirections actionOne(

    ) {
        return NavDirectionFactory.actionOne();
    }

    public static NavDirections actionTwo(

    ) {
        return NavDirectionFactory.actionTwo();
    }

    public static NavDirections actionThree(

    ) {
        return NavDirectionFactory.actionThree();
    }

    public static NavDirections toActiveManifest(

    ) {
        return new NavActionWithId(R.id.action_manifestAccessFragment_to_activeManifestFragment);
    }
}
