/*
 * Puts Compose content into an activity as its content view. setComposeContent reuses a
 * ComposeView that it finds as the first child of the window's content container, and in that case
 * only replaces its parent composition and content. Otherwise it builds a new ComposeView, fills
 * in any missing view-tree owners on the decor view, and sets the view with WRAP_CONTENT_PARAMS.
 * setComposeContentWithDefaults mimics a Kotlin default argument for parent.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.CompositionContext;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import kotlin.jvm.functions.Function2;

public abstract class ComposeActivityHelper {
    public static final ViewGroup.LayoutParams WRAP_CONTENT_PARAMS =
            new ViewGroup.LayoutParams(-2, -2);

    // ---------------------------------------------------------------------------
    // Public API
    // ---------------------------------------------------------------------------

    public static final void setComposeContent(
            final ComponentActivity activity,
            CompositionContext parent,
            Function2 content
    ) {
        // 1. Check if a ComposeView already exists in content
        // Window decorView → findViewById
        // ↓
        // "content" container (FrameLayout)
        // ↓
        // child[0] (if exists)
        View contentHost = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The container is cast to ViewGroup. getChildAt(0) yields null when it has no children
        // yet, which sends the call down the create path.
        View existing = ((ViewGroup) contentHost).getChildAt(0);

        ComposeView composeView =
                existing instanceof ComposeView ? (ComposeView) existing : null;

        if (composeView != null) {
            // 2a. Already set up — just update content
            composeView.setParentCompositionContext(parent);
            composeView.setContent(content);
            return;
        }

        // 2b. Create ComposeView
        ComposeView view = new ComposeView(activity, null, 0);

        view.setParentCompositionContext(parent);
        view.setContent(content);

        // 3. Wire lifecycle + savedstate
        installViewTreeOwners(activity);

        // 4. Attach UI
        activity.setContentView(view, WRAP_CONTENT_PARAMS);
    }

    /**
     * Each owner is set only when none is found on the decor view, so owners already installed are
     * kept; the activity fills all three roles. setComposeContent calls this before setContentView
     * so that the new ComposeView can find them once it is attached.
     */
    public static final void installViewTreeOwners(ComponentActivity activity) {
        View rootView = activity.getWindow().getDecorView();

        if (ViewTreeLifecycleOwner.get(rootView) == null) {
            ViewTreeLifecycleOwner.set(rootView, activity);
        }

        if (ViewTreeViewModelStoreOwner.get(rootView) == null) {
            ViewTreeViewModelStoreOwner.set(rootView, activity);
        }

        if (ViewTreeSavedStateRegistryOwner.get(rootView) == null) {
            ViewTreeSavedStateRegistryOwner.set(rootView, activity);
        }
    }

    // Kotlin default param emulation
    public static void setComposeContentWithDefaults(
            ComponentActivity activity,
            CompositionContext parent,
            Function2 content,
            int mask,
            Object unused
    ) {
        // Bit 0 of mask means parent was not supplied, so it becomes null: mask 1 or 3 drops the
        // given parent, while mask 0 or 2 keeps it.
        if ((mask & 1) != 0) parent = null;
        setComposeContent(activity, parent, content);
    }
}
