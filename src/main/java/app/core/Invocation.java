package app.core;

/**
 * What an Invoker creates; it declares no members.
 */
public interface Invocation {
}
