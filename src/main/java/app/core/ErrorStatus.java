/*
 * Abstract base that pairs an integer code with a message, both fixed at construction.
 */
package app.core;

public abstract class ErrorStatus {
    public final int code;
    public final String message;

    public ErrorStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
