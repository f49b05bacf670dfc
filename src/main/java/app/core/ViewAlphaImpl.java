/*
 * Reads and sets a view's transition alpha and switches to plain alpha for good once the
 * transition-alpha methods turn out to be absent.
 */
package app.core;

import android.view.View;

public abstract class ViewAlphaImpl extends ViewAlphaBase {
   /**
    * Shared by all instances; the first NoSuchMethodError clears it, so every later call goes
    * straight to getAlpha or setAlpha.
    */
   public static boolean canUseTransitionAlpha = true;

   /**
    * Both capture hooks are no-ops in this class.
    */
   @Override
   public void captureEndValues(View view) {
   }

   @Override
   public float getAlpha(View view) {
      if (canUseTransitionAlpha) {
         try {
            return view.getTransitionAlpha();
         } catch (NoSuchMethodError e) {
            canUseTransitionAlpha = false;
         }
      }

      return view.getAlpha();
   }

   @Override
   public void captureStartValues(View view) {
   }

   @Override
   public void setAlpha(View view, float alpha) {
      if (canUseTransitionAlpha) {
         try {
            view.setTransitionAlpha(alpha);
            return;
         } catch (NoSuchMethodError e) {
            canUseTransitionAlpha = false;
         }
      }

      view.setAlpha(alpha);
   }
}
