/*
 * Maps an integer index to a label string.
 */
package app.core;

public interface Labeler {
    public String getLabel(final int index);
}
