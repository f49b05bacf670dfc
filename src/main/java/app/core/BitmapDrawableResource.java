package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * A {@link Resource} wrapping a {@link BitmapDrawable} built from a bitmap resource.
 */
public final class BitmapDrawableResource implements Resource, Initializable {
    public final Resources resources;
    public final Resource resource;

    /**
     * Returns a new {@link BitmapDrawableResource} wrapping the given bitmap resource, or null if
     * the given resource is null.
     *
     * @param resources      The resources this BitmapDrawable will use.
     * @param bitmapResource A bitmap resource.
     */
    public static Resource create(
            Resources resources, Resource bitmapResource) {
        if (bitmapResource == null) {
            return null;
        }
        return new BitmapDrawableResource(resources, bitmapResource);
    }

    /**
     * @param resources      The resources this BitmapDrawable will use.
     * @param bitmapResource A non-null bitmap resource to wrap.
     */
    public BitmapDrawableResource(
            Resources resources, Resource bitmapResource) {
        // Both arguments must be non-null. create() is the entry point that accepts a null
        // resource.
        this.resources = Preconditions.checkNotNull(resources);
        this.resource = Preconditions.checkNotNull(bitmapResource);
    }

    @Override
    public Class<BitmapDrawable> getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    public BitmapDrawable get() {
        // A new drawable is built on every call. The wrapped value must be a Bitmap, or the cast
        // throws.
        return new BitmapDrawable(resources, (Bitmap) resource.get());
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    @Override
    public void recycle() {
        resource.recycle();
    }

    @Override
    public void initialize() {
        // Initialization is forwarded only when the wrapped resource supports it; otherwise
        // nothing happens.
        Resource bitmapResource = resource;
        if (bitmapResource instanceof Initializable) {
            ((Initializable) bitmapResource).initialize();
        }
    }
}
