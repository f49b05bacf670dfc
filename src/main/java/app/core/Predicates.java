/*
 * Predicate helper that accepts any value, including null.
 */
package app.core;

public abstract class Predicates {
   public static final boolean alwaysTrue(Object value) {
      return true;
   }
}
