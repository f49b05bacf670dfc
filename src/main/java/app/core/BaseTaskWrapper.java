/*
 * Adds nothing to BaseFragmentHost; it is only an abstract subtype.
 */
package app.core;

public abstract class BaseTaskWrapper extends BaseFragmentHost {
}
