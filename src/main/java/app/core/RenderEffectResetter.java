/*
 * Singleton helper that clears any render effect on an Android view; it sets null whatever options
 * are passed.
 */
package app.core;

import android.view.View;
import androidx.compose.ui.graphics.RenderEffect;

public final class RenderEffectResetter {
    public static final RenderEffectResetter INSTANCE = new RenderEffectResetter();
    
    public final void clearRenderEffect(View view, RenderEffect options) {
        view.setRenderEffect(null);
    }
}
