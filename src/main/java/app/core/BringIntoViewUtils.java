/*
 * Bridges Compose geometry and the Android view system for bring-into-view requests. One helper
 * converts a float rectangle to an android.graphics.Rect by truncating each edge. The other runs
 * inside composition and remembers a ViewBringIntoViewResponder bound to the current host View,
 * building a new one only when that View changes.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public abstract class BringIntoViewUtils {
   public static final Rect boundsToRect(Rect2 rect) {
      return toAndroidRect(rect);
   }

   public static final BringIntoViewParent rememberDefaultBringIntoViewParent(androidx.compose.runtime.a composer, int changed) {
      composer.e(-1031410916);
      if (ComposerKt.M()) {
         ComposerKt.X(-1031410916, changed, -1, "androidx.compose.foundation.relocation.rememberDefaultBringIntoViewParent (BringIntoViewResponder.android.kt:28)");
      }

      View view = (View)composer.F(AndroidCompositionLocals_androidKt.k());
      composer.e(1157296644);
      boolean invalid = composer.P(view);
      Object value = composer.f();
      // A new responder is built when the view differs from the remembered one or the slot still
      // holds the empty marker, and is then stored so later recompositions reuse it.
      if (invalid || value == androidx.compose.runtime.a.a_4.a()) {
         value = new ViewBringIntoViewResponder(view);
         composer.I(value);
      }

      composer.M();
      ViewBringIntoViewResponder parent = (ViewBringIntoViewResponder)value;
      if (ComposerKt.M()) {
         ComposerKt.W();
      }

      composer.M();
      return parent;
   }

   public static final Rect toAndroidRect(Rect2 rect) {
      // Each float edge is cast to int, which truncates toward zero, so 10.7 becomes 10 and -0.5
      // becomes 0.
      return new Rect(
         (int)rect.getLeft(), (int)rect.getTop(), (int)rect.getRight(), (int)rect.getBottom()
      );
   }
}
