/*
 * Routes the main session: implementers provide setRoute, and navigate simply calls it.
 */
package app.core;

import com.garnofen.drive.mpp.flow.main.root.MainSessionRoute;

import org.jetbrains.annotations.NotNull;

/**
 * Sends the main session to a route (RootSceneEmitter emits it to the session's subscribers).
 */
public interface Navigator {

    void setRoute(@NotNull MainSessionRoute route);

    default void navigate(@NotNull MainSessionRoute route) {
        setRoute(route);
    }
}
