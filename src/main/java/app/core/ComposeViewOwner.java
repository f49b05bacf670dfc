/*
 * Both lookups default to null, so implementers override only the views they actually have.
 */
package app.core;

import android.view.View;

import androidx.compose.ui.platform.AbstractComposeView;

public interface ComposeViewOwner {
    default View getViewRoot() {
        return null;
    }

    default AbstractComposeView getSubCompositionView() {
        return null;
    }
}
