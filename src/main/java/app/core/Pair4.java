package app.core;

/**
 * Declares no members; Pair3 implements it only to tag its type.
 */
public interface Pair4 {
}
