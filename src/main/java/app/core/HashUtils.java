/*
 * Sums the hash codes of a set's elements, with null counted as 0; the int sum wraps on overflow.
 */
package app.core;

import java.util.Set;

public abstract class HashUtils {

    public static int sumHashCodes(Set set) {
        int sum = 0;
        for (Object entry : set) {
            sum += (entry != null) ? entry.hashCode() : 0;
        }
        return sum;
    }
}
