/*
 * A listener that rebuilds a container's content on each event. It stores the renderer, container,
 * inflater, parent and arguments at construction and later uses them to create a fresh view
 * through the renderer's delegate.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class ViewHostBinder implements app.core.EventListener {

    public final app.core.ViewRenderer renderer;
    public final FrameLayout container;
    public final LayoutInflater inflater;
    public final ViewGroup parent;
    public final Bundle arguments;

    public ViewHostBinder(app.core.ViewRenderer renderer, FrameLayout container, LayoutInflater inflater, android.view.ViewGroup parent, Bundle arguments) {
        this.renderer = renderer;
        this.container = container;
        this.inflater = inflater;

        this.parent = parent;
        this.arguments = arguments;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public final void onEvent(Event event) {
        // Clearing first keeps views from earlier events from piling up in the container.
        this.container.removeAllViews();
        View view = ViewRenderer.getDelegate(renderer).onCreateView(this.inflater, this.parent, this.arguments);
        container.addView(view);
    }
}
