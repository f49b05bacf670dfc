package app.core;

/**
 * An entry that a ServiceLocator2 finds by its class.
 */
public interface ServiceEntry {
}
