/*
 * Static checks that throw NullPointerException for a null object or IllegalStateException for a
 * false condition, each carrying the given message.
 */
package app.core;

public abstract class Preconditions2 {

    public static Object requireNonNull(Object obj, Object message) {
        if (obj == null) {
            throw new NullPointerException((String) message);
        }
        return obj;
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}
