/*
 * Exposes the dropdown width view id from the generated R class.
 */
package app.core;

import com.garnofen.drive.R;

public abstract class ResourceIds4 {
	public static final int DROPDOWN_WIDTH = R.id.dropdown_width;
}
