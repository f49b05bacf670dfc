/*
 * Creates an OnBackPressedCallback that forwards each back press to a Kotlin function, registers
 * it on a dispatcher and returns it. The $default variant fills in omitted arguments from a bit
 * mask and then delegates.
 */
package app.core;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function1;

public abstract class BackCallbacksKt {
    public static OnBackPressedCallback addCallback$default(OnBackPressedDispatcher onBackPressedDispatcher, LifecycleOwner lifecycleOwner, boolean z, Function1 function1, int i, Object obj) {
        // When bit 1 is set the owner was omitted, so the callback is registered without a
        // lifecycle. When bit 2 is set, enabled was omitted and defaults to true. For example, i =
        // 3 gives a null owner and an enabled callback.
        if ((i & 1) != 0) {
            lifecycleOwner = null;
        }
        if ((i & 2) != 0) {
            z = true;
        }
        return addCallback(onBackPressedDispatcher, lifecycleOwner, z, function1);
    }

    public static final OnBackPressedCallback addCallback(OnBackPressedDispatcher onBackPressedDispatcher, LifecycleOwner lifecycleOwner, boolean z, final Function1 function1) {
        OnBackPressedCallback onBackCallback = new OnBackPressedCallback(z) {
            @Override
            public void handleOnBackPressed() {
                // The callback passes itself, so the function can disable or remove it.
                function1.invoke(this);
            }
        };
        // With an owner, the dispatcher ties the callback to that lifecycle. Without one, it stays
        // registered until it is removed through the returned callback.
        if (lifecycleOwner != null) {
            onBackPressedDispatcher.addCallback(lifecycleOwner, onBackCallback);
        } else {
            onBackPressedDispatcher.addCallback(onBackCallback);
        }
        return onBackCallback;
    }
}
