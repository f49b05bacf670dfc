/*
 * Declares two ways to derive a new Compose Modifier from an existing one, the second also taking
 * an Alignment.
 */
package app.core;

import androidx.compose.ui.Alignment;

public interface ModifierAdapter2 {
   androidx.compose.ui.Modifier withModifier(androidx.compose.ui.Modifier modifier);

   androidx.compose.ui.Modifier withModifierAndCompose(androidx.compose.ui.Modifier modifier, Alignment alignment);
}
