package app.core;

import android.view.View;

/**
 * Receives a view's insets and returns the insets to pass on.
 */
public interface WindowInsetsListener {
    InsetsCompat onApplyWindowInsets(View v, InsetsCompat insets);
}
