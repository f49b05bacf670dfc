package app.core;

import com.garnofen.drive.R;

/**
 * Navigation directions built from fixed resource action ids.
 */
public abstract class NavActions {
    public static NavDirection createProfileLoginAction(){
        return new NavActionWithId(R.id.action_enterPasswordLoginFragment_to_createProfileLoginFragment);
    }
}
