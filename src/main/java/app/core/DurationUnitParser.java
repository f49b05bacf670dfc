/*
 * Maps unit abbreviations to kotlin DurationUnit values. It accepts either the short suffixes d,
 * h, m, s, ms, us and ns or the single letters of an ISO-8601 duration. An unknown name or letter
 * raises IllegalArgumentException.
 */
package app.core;

import kotlin.time.DurationUnit;

public abstract class DurationUnitParser extends DurationUnitConversions {
   public static final DurationUnit parseShortUnit(String shortName) {
      // Switching on the hash narrows the candidates, and each case still checks equals because
      // different strings can share a hash. A one-letter string hashes to its char code, so "d"
      // gives 100, and "ms" gives 109 * 31 + 115 = 3494.
      switch (shortName.hashCode()) {
         case 100:
            if (shortName.equals("d")) {
               return DurationUnit.DAYS;
            }
            break;
         case 104:
            if (shortName.equals("h")) {
               return DurationUnit.HOURS;
            }
            break;
         case 109:
            if (shortName.equals("m")) {
               return DurationUnit.MINUTES;
            }
            break;
         case 115:
            if (shortName.equals("s")) {
               return DurationUnit.SECONDS;
            }
            break;
         case 3494:
            if (shortName.equals("ms")) {
               return DurationUnit.MILLISECONDS;
            }
            break;
         case 3525:
            if (shortName.equals("ns")) {
               return DurationUnit.NANOSECONDS;
            }
            break;
         case 3742:
            if (shortName.equals("us")) {
               return DurationUnit.MICROSECONDS;
            }
      }

      // Reached by any unmatched hash and by a hash match whose text differs, so null input fails
      // earlier with a NullPointerException instead.
      throw new IllegalArgumentException("Unknown duration unit short name: " + shortName);
   }

   /**
    * When timeComponent is false only D is accepted; when it is true only H, M and S are, so the
    * same letter M yields minutes only in the time part.
    */
   public static final DurationUnit parseIsoUnit(char unitChar, boolean timeComponent) {
      DurationUnit unit;
      if (!timeComponent) {
         switch (unitChar) {
            case 'D':
               unit = DurationUnit.DAYS;
               break;
            default:
               throw new IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: " + unitChar);
         }
      } else {
         switch (unitChar) {
            case 'H':
               unit = DurationUnit.HOURS;
               break;
            case 'M':
               unit = DurationUnit.MINUTES;
               break;
            case 'S':
               unit = DurationUnit.SECONDS;
               break;
            default:
               throw new IllegalArgumentException("Invalid duration ISO time unit: " + unitChar);
         }
      }

      return unit;
   }
}
