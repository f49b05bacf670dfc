package com.garnofen.drive.lifecycle.login.scene;

import com.garnofen.drive.lifecycle.login.LoginContext;
import com.garnofen.drive.lifecycle.login.LoginFlowController;
import com.garnofen.drive.lifecycle.login.component.LoginComponent;
import com.pelmerix.powdroid.screen.DestinationFragment;

import app.core.CurrentViewHolder;
import app.core.SchedulerProvider2;

/**
 * Every accessor resolves through the current login context at call time, so results follow
 * whichever context CurrentViewHolder holds when called.
 */
public abstract class LoginSceneBase extends DestinationFragment {
    public final LoginFlowViewModel getViewModel() {
        return getLoginContext().getLoginFlowViewModel();
    }

    /**
     * The scheduler provider is returned under the name navigator.
     */
    public final SchedulerProvider2 getNavigator() {
        return getLoginContext().getAppSessionModule().getSchedulerProvider();
    }

    public final LoginComponent getComponent() {
        return getLoginContext().getLoginComponent();
    }

    public final LoginContext getLoginContext() {
        return CurrentViewHolder.INSTANCE.getLoginContext();
    }

    public final LoginFlowController getFlowController() {
        return getLoginContext().getLoginFlowController();
    }
}
