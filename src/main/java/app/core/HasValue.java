/*
 * Combines ValueTrait and ValueKind and adds one accessor returning an int value.
 */
package app.core;

public interface HasValue extends ValueTrait, ValueKind {
    int getValue();
}
