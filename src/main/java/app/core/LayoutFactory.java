package app.core;

import androidx.compose.ui.unit.LayoutDirection;

public interface LayoutFactory {
   /**
    * Measures for the given size, layout direction and density.
    */
   LayoutResult measure(long size, LayoutDirection layoutDirection, Density density);
}
