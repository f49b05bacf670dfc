/*
 * Element sequence whose child sequences can be fetched by index.
 */
package app.core;

public interface IndexedChildProvider extends ElementSequence {
    ElementSequence getChild(int index);
}
