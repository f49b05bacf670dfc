/*
 * Wraps an int drawable resource id in a value object whose equality, hash and string form depend
 * only on that id. The instance methods delegate to static helpers that take the raw int.
 */
package app.core;

public final class DrawableResRef {
   public final int drawableRes;

   public DrawableResRef(int drawableRes) {
      this.drawableRes = drawableRes;
   }

   public static final DrawableResRef of(int res) {
      return new DrawableResRef(res);
   }

   /**
    * Returns its argument unchanged, with no validation.
    */
   public static int constructor_impl(int drawableRes) {
      return drawableRes;
   }

   public final int getDrawableRes() {
      return this.drawableRes;
   }

   @Override
   public int hashCode() {
      return hashCode_impl(this.drawableRes);
   }

   @Override
   public boolean equals(Object other) {
      return equals_impl(this.drawableRes, other);
   }

   @Override
   public String toString() {
      return toString_impl(this.drawableRes);
   }

   public static boolean equals_impl(int drawableRes, Object other) {
      // Anything other than a DrawableResRef, null included, is never equal.
      if (!(other instanceof DrawableResRef)) {
         return false;
      } else {
         return drawableRes == ((DrawableResRef)other).getDrawableRes();
      }
   }

   public static int hashCode_impl(int drawableRes) {
      return Integer.hashCode(drawableRes);
   }

   public static String toString_impl(int drawableRes) {
      // For id 5 this yields DrawableResRef(drawableRes=5).
      return "DrawableResRef(drawableRes=" + drawableRes + ")";
   }
}
