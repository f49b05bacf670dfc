/*
 * Holds integer style resource identifiers for the dropdown style and its theme.
 */
package app.core;

public abstract class StyleIds {
	public static final int DROPDOWN_STYLE = 2132017483;
	public static final int DROPDOWN_THEME = 2132017484;
}
