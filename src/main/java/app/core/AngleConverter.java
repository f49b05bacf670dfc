/*
 * Converts angles from degrees to radians through one shared singleton instance.
 */
package app.core;

public final class AngleConverter {
   public static final AngleConverter instance = new AngleConverter();

   public final double toRadians(double degrees) {
      return Math.toRadians(degrees);
   }
}
