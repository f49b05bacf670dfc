/*
 * Compares two ints and returns -1, 0 or 1.
 */
package app.core;

public abstract class Comparisons {
    public static int compare(int a, int b) {
        return a == b ? 0 : (a < b ? -1 : 1);
    }
}
