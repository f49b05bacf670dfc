/*
 * Empty abstract base class with no members; subclasses share only this type.
 */
package app.core;

public abstract class BaseEntity {
}
