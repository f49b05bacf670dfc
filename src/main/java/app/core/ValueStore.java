package app.core;

/**
 * The store a StateHolder2 creates once and hands out from getStore(); its users call no member.
 */
public final class ValueStore {
}
