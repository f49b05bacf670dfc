/*
 * Measures text with one TextPaint and caches the last width behind a dirty flag; a TextAppearance
 * configures the paint, and a weakly held listener hears about font and state changes.
 * Asynchronous font loads, load failures, setting a non-null font and setDirty(true) mark the
 * cache dirty, so the next measureWidth measures again.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

public class TextMeasurer {
    public TextAppearance font;
    public final TextAppearanceFontCallback fontCallback;
    public WeakReference<Listener> listenerRef;
    public float measuredWidth;
    public final TextPaint paint;
    public boolean dirty;

    public interface Listener {
        void onFontChanged();

        int[] getState();

        boolean onStateChange(int[] iArr);
    }

    public TextMeasurer(Listener listener) {
        this.fontCallback = new TextAppearanceFontCallback() {
            @Override
            public void onFontRetrievalFailed(int reason) {
                dirty = true;
                Listener current = listenerRef.get();
                if (current != null) {
                    current.onFontChanged();
                }
            }

            @Override
            public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
                // A synchronous result is skipped; setFont itself marks the cache dirty and
                // notifies the listener after its update calls.
                if (fontResolvedSynchronously) {
                    return;
                }
                dirty = true;
                Listener current = listenerRef.get();
                if (current != null) {
                    current.onFontChanged();
                }
            }
        };
        this.paint = new TextPaint(1);
        dirty = true;
        listenerRef = new WeakReference(null);
        setListener(listener);
    }

    public final float measureText(CharSequence charSequence) {
        // Null text measures as 0.
        if (charSequence == null) {
            return 0f;
        }
        return paint.measureText(charSequence, 0, charSequence.length());
    }

    public TextAppearance getFont() {
        return font;
    }

    public TextPaint getPaint() {
        return paint;
    }

    public float measureWidth(String text) {
        // The cache is not keyed by text: while the flag is clear, any string returns the stored
        // width until the flag is set again.
        if (!dirty) {
            return measuredWidth;
        }
        float f = measureText(text);
        measuredWidth = f;
        dirty = false;
        return f;
    }

    public void setListener(Listener listener) {
        // Held weakly, so the listener may be collected, and every use checks get() for null.
        listenerRef = new WeakReference(listener);
    }

    public void setFont(TextAppearance font, Context context) {
        if (this.font != font) {
            this.font = font;
            if (font != null) {
                // The listener's state is copied into drawableState between the two updates so
                // that updateDrawState sees it.
                font.updateMeasureState(context, paint, fontCallback);
                Listener listener = listenerRef.get();
                if (listener != null) {
                    paint.drawableState = listener.getState();
                }
                font.updateDrawState(context, paint, fontCallback);
                dirty = true;
            }
            // The listener is notified even when the font is set to null, though dirty is then
            // left unchanged.
            Listener listener = listenerRef.get();
            if (listener != null) {
                listener.onFontChanged();
                listener.onStateChange(listener.getState());
            }
        }
    }

    public void setDirty(boolean z) {
        dirty = z;
    }

    public void refreshFont(Context context) {
        // Requires a font already set; a null font throws NullPointerException.
        font.updateDrawState(context, paint, fontCallback);
    }
}
