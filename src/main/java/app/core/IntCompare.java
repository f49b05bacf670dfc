/*
 * Three-way int comparison that returns -1, 0 or 1; for example, (3, 7) gives -1.
 */
package app.core;

public abstract class IntCompare {
    public static int compareInts(int x, int y) {
        if (x == y) {
            return 0;
        }
        return x < y ? -1 : 1;
    }
}
