/*
 * Stateless predicate shared as INSTANCE that accepts only 0 and 1; values such as 2 or -1 are
 * rejected.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public final class ZeroOrOneFilter implements IntPredicate {
   @NotNull
   public static final IntPredicate INSTANCE = new ZeroOrOneFilter();

   @Override
   public final boolean accepts(int it) {
      return it == 0 || it == 1;
   }
}
