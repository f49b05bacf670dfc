/*
 * Animates a view between hidden and shown with two inflated animator sets that scale around a
 * pivot given as fractions of the view's measured size. play() runs the set inflated from the hide
 * resource after a start delay, and marks the view INVISIBLE when that run ends without being
 * cancelled. reverse() cancels that run and, only if the view is INVISIBLE, makes it VISIBLE and
 * runs the set inflated from the show resource. The builders supply the fastscroll resources, a
 * pivot of 0.5 and 0.5, and a value of 1000 that build() passes as the start delay.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public class ScaleAnimator {
   public AnimatorSet hideAnimator;
   public AnimatorSet showAnimator;
   public final View target;
   public float pivotXFraction;
   public float pivotYFraction;

   public ScaleAnimator(View target, int showAnim, int hideAnim, float pivotXFraction, float pivotYFraction, int alphaStartDelay) {
      this.target = target;
      this.pivotXFraction = pivotXFraction;
      this.pivotYFraction = pivotYFraction;
      // The field names are crossed with the resources: showAnimator comes from hideAnim and
      // hideAnimator comes from showAnim.
      this.showAnimator = (AnimatorSet)AnimatorInflater.loadAnimator(target.getContext(), hideAnim);
      this.showAnimator.setStartDelay(alphaStartDelay);
      this.showAnimator.setTarget(target);
      this.hideAnimator = (AnimatorSet)AnimatorInflater.loadAnimator(target.getContext(), showAnim);
      this.hideAnimator.setTarget(target);
      this.showAnimator.addListener(new AnimatorListenerAdapter() {
         // Android calls onAnimationEnd after onAnimationCancel, so this flag is what keeps a
         // cancelled run from hiding the view.
         public boolean cancelled;

         public void onAnimationCancel(Animator animator) {
            super.onAnimationCancel(animator);
            this.cancelled = true;
         }

         public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            // Only a run that finished normally hides the view.
            if (!this.cancelled) {
               target.setVisibility(4);
            }

            // The flag is reset after every end so the next run starts uncancelled.
            this.cancelled = false;
         }
      });
      this.updatePivot();
   }

   public void updatePivot() {
      // Measured size is 0 before layout, which is why the pivot is recomputed on every play and
      // reverse. For a width of 200 and a fraction of 0.5 the pivot is 100.
      this.target.setPivotX(this.pivotXFraction * this.target.getMeasuredWidth());
      this.target.setPivotY(this.pivotYFraction * this.target.getMeasuredHeight());
   }

   public void play() {
      this.updatePivot();
      this.showAnimator.start();
   }

   public void reverse() {
      this.showAnimator.cancel();
      // A view that is still visible only has its hide run cancelled and is not animated again.
      if (this.target.getVisibility() == 4) {
         this.target.setVisibility(0);
         this.updatePivot();
         this.hideAnimator.start();
      }

   }

   public static class DefaultBuilder extends Builder {
      public ScaleAnimator build() {
         // The builder's duration becomes the hide run's start delay, and enterAnimRes is passed
         // as the showAnim resource.
         ScaleAnimator it = new ScaleAnimator(this.view, this.enterAnimRes, this.exitAnimRes, this.pivotX, this.pivotY, this.duration);
         return it;
      }

      public DefaultBuilder(View view) {
         super(view);
      }
   }

   public abstract static class Builder {
      /**
       * The default of 1000 is used as a start delay in milliseconds, not as a run length.
       */
      public int duration = 1000;
      public int enterAnimRes;
      public int exitAnimRes;
      public float pivotX;
      public float pivotY;
      public final View view;

      public Builder(View view) {
         this.enterAnimRes = com.garnofen.drive.R.animator.fastscroll__default_show;
         this.exitAnimRes = com.garnofen.drive.R.animator.fastscroll__default_hide;
         this.pivotX = 0.5F;
         this.pivotY = 0.5F;
         this.view = view;
      }

      public abstract ScaleAnimator build();

      /**
       * Both setters return the builder for chaining. Resources and duration have no setters.
       */
      public Builder setPivotX(float pivotX) {
         this.pivotX = pivotX;
         return this;
      }

      public Builder setPivotY(float pivotY) {
         this.pivotY = pivotY;
         return this;
      }
   }
}
