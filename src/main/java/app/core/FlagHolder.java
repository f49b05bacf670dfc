/*
 * Mutable box around one boolean, so code can share the flag and change it by reference.
 */
package app.core;

public final class FlagHolder {
    public boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
