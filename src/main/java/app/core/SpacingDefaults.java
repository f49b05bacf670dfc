/*
 * Keeps two fixed Compose spacing sizes, 56 dp and 8 dp, as static constants, with instance
 * getters on a shared singleton.
 */
package app.core;

import androidx.compose.ui.unit.DpKt;

public final class SpacingDefaults {
   public static final SpacingDefaults INSTANCE = new SpacingDefaults();
   public static final float PADDING_LARGE = DpKt.getDp(56);
   public static final float PADDING_SMALL = DpKt.getDp(8);

   public final float getPaddingLarge() {
      return PADDING_LARGE;
   }

   public final float getPaddingSmall() {
      return PADDING_SMALL;
   }
}
