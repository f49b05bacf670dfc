/*
 * Wraps a TransitionInfo, passes null to the superclass and returns the stored value from its
 * override a().
 */
package app.core;

public final class SlideTransition extends androidx.compose.animation.a {
   public final TransitionInfo targetState;

   public SlideTransition(TransitionInfo targetState) {
      super(null);
      this.targetState = targetState;
   }

   @Override
   public TransitionInfo a() {
      return this.targetState;
   }
}
