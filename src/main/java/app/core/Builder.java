package app.core;

/**
 * What BuilderFactory.createInstance() hands out; its callers use no members of it.
 */
public final class Builder {
}
