package app.core;

import android.view.View;

public final class RenderEffectResetter {
    public static final RenderEffectResetter INSTANCE = new RenderEffectResetter();
    
    /**
     * The options are not used; the view's render effect is always cleared.
     */
    public final void clearRenderEffect(View view, ViewRenderOptions options) {
        view.setRenderEffect(null);
    }
}
