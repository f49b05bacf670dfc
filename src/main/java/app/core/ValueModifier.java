/*
 * Declares a Compose node that derives a value from a given one using the density.
 */
package app.core;

import androidx.compose.ui.node.DelegatableNode;
import androidx.compose.ui.unit.Density;

public interface ValueModifier extends DelegatableNode {
   Object invoke(Density density, Object value);
}
