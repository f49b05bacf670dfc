/*
 * Glide resource wrapping a drawable, sized from its intrinsic dimensions, with recycling left
 * empty.
 */
package app.core;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

public final class DrawableResource extends com.bumptech.glide.load.resource.drawable.DrawableResource {
    public static Resource wrap(Drawable drawable) {
        // A null drawable gives a null resource.
        return drawable != null ? new DrawableResource(drawable) : null;
    }

    public DrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize() {
        // Four bytes per pixel: 100 by 50 gives 20000; a zero or negative product becomes 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // Do nothing.
    }

    @Override
    public Class getResourceClass() {
        return drawable.getClass();
    }
}
