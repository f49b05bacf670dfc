/*
 * Immutable holder of one int, exposed through getValue.
 */
package app.core;

public final class StopTimeWindow {
    private final int value;

    public StopTimeWindow(int value) {
        this.value = value;
    }

    public final int getValue(){
        return this.value;
    }
}
