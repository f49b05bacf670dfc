/*
 * Immutable holder that pairs a DrawerState with a SnackbarHostState, so a scaffold's drawer and
 * snackbar state travel as one object; both fields are set once in the constructor.
 */
package app.core;

import androidx.compose.material.DrawerState;
import androidx.compose.material.SnackbarHostState;

public final class ScaffoldState {
    public final DrawerState drawerState;

    public final SnackbarHostState snackbarHostState;

    public ScaffoldState(DrawerState drawerState, SnackbarHostState snackbarHostState) {
        this.drawerState = drawerState;
        this.snackbarHostState = snackbarHostState;
    }

    public final DrawerState getDrawerState() {
        return this.drawerState;
    }

    public final SnackbarHostState getSnackbarHostState() {
        return this.snackbarHostState;
    }
}
