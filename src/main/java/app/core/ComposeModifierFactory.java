/*
 * Builds a Modifier from an incoming modifier, the active Composer and flags.
 */
package app.core;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public interface ComposeModifierFactory {
    Modifier create(Modifier context, Composer composer, int flags);
}
