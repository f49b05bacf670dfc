/*
 * Declares the two callbacks for a view's attach and detach events.
 */
package app.core;

import android.view.View;

/**
 * Told when a view is attached and detached (ViewAttachListenerAdapter gives both no-op defaults).
 */
public interface ViewAttachListener {
    void onViewAttached(View view);

    void onViewDetached(View view);
}
