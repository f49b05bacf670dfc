/*
 * Holds integer resource identifiers for the item padding and item spacing dimensions.
 */
package app.core;

public abstract class DimenIds {
	public static final int ITEM_PADDING = 2131165687;
	public static final int ITEM_SPACING = 2131165688;
}
