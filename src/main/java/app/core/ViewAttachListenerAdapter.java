package app.core;

import android.view.View;

/**
 * Implements both view attach callbacks as no-ops so subclasses can override either one.
 */
public abstract class ViewAttachListenerAdapter implements ViewAttachListener {
	public void onViewAttached(View view) {
	}

	public void onViewDetached(View view) {
	}
}
