package app.core;

/**
 * The delegate ServiceLocator starts with. ServiceDelegate has no members, so there is nothing to
 * delegate yet.
 */
public class DefaultServiceDelegate implements ServiceDelegate {
}
