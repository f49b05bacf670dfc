/*
 * An animatable Float property that sets one alpha on every direct child of a ViewGroup. It stores
 * that value in a view tag so the getter can return it.
 */
package app.core;

import android.util.Property;
import android.view.ViewGroup;

public class ChildrenAlphaProperty extends Property {
    public static final Property childrenAlpha = new ChildrenAlphaProperty("childrenAlpha");

    public ChildrenAlphaProperty(String str) {
        super(Float.class, str);
    }

    public Float getChildrenAlpha(ViewGroup viewGroup) {
        // The tag holds the last alpha written by setChildrenAlpha. A group that was never set
        // reports fully opaque 1.0.
        var result = (Float) viewGroup.getTag(com.google.android.material.R.id.mtrl_internal_children_alpha_tag);
        if (result != null) {
            return result;
        }
        return 1.0f;
    }

    /**
     * Unboxing f throws a NullPointerException for null. Only the current direct children are
     * changed: the group itself, grandchildren and children added later keep their own alpha.
     */
    public void setChildrenAlpha(ViewGroup viewGroup, Float f) {
        float alpha = f;
        viewGroup.setTag(com.google.android.material.R.id.mtrl_internal_children_alpha_tag, alpha);
        var childCount = viewGroup.getChildCount();
        for (var i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setAlpha(alpha);
        }
    }

    @Override
    public Object get(Object obj) {
        return getChildrenAlpha((ViewGroup) obj);
    }

    @Override
    public void set(Object obj, Object obj2) {
        setChildrenAlpha((ViewGroup) obj, (Float) obj2);
    }
}
