/*
 * Declares one operation that produces a Compose Outline from a packed size, layout direction and
 * density.
 */
package app.core;

import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.unit.Density;

public interface LayoutFactory {
   androidx.compose.ui.graphics.Outline measure(long size, LayoutDirection layoutDirection, Density density);
}
