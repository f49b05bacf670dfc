/*
 * Singleton wrapper around Typeface.create that derives a typeface from an existing one with an
 * explicit weight and italic flag.
 */
package app.core;

import android.graphics.Typeface;

public final class TypefaceFactory {
    public static final TypefaceFactory instance = new TypefaceFactory();

    public final Typeface createTypeface(Typeface orig, int weight, boolean italic) {
        return Typeface.create(orig, weight, italic);
    }
}
