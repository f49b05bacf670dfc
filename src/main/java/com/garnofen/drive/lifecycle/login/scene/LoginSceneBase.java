/*
 * Base for login-flow fragments that reach shared login state through a single lookup. Each
 * accessor fetches the current LoginContext from CurrentViewHolder.INSTANCE on every call and
 * returns one part of it. As a result, all scenes see the same view model, component, flow
 * controller and session store, and no scene keeps its own copy.
 */
package com.garnofen.drive.lifecycle.login.scene;

import com.garnofen.drive.lifecycle.login.LoginContext;
import com.garnofen.drive.lifecycle.login.LoginFlowController;
import com.garnofen.drive.lifecycle.login.component.LoginComponent;
import com.pelmerix.powdroid.screen.DestinationFragment;

import app.core.CurrentViewHolder;
import app.core.SchedulerProvider;

public abstract class LoginSceneBase extends DestinationFragment {
    public final LoginFlowViewModel getViewModel() {
        return getLoginContext().getLoginViewModel();
    }

    /**
     * The scheduler provider of the app session's store (DestinationFragment's getNavigator() is final).
     */
    public final SchedulerProvider getSchedulerProvider() {
        // The session store itself is returned, acting as the SchedulerProvider.
        return getLoginContext().getAppSessionModule().getSessionStore();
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
