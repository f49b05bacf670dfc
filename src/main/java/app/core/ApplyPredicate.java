/*
 * Lets implementers write only apply, while Predicate callers reach it through test.
 */
package app.core;

import java.util.function.Predicate;

public interface ApplyPredicate extends Predicate {
    boolean apply(Object object);

    @Override
    default boolean test(Object object) {
        return apply(object);
    }
}
