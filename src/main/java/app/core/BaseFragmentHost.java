package app.core;

/**
 * The abstract base that BaseTaskWrapper extends; it declares no members.
 */
public abstract class BaseFragmentHost {
}
