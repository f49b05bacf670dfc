/*
 * Builds an AnimationSpec3 from a damping ratio and a SolidColor that wraps the stiffness value.
 */
package app.core;

public abstract class SpringFactory {
   public static final AnimationSpec3 create(float dampingRatio, long stiffness) {
      SolidColor color = new SolidColor(stiffness, null);
      return new AnimationSpec3(dampingRatio, color, null);
   }
}
