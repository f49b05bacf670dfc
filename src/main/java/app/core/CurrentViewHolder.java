/*
 * Process-wide holder for the current view and login context, kept in static fields so every
 * caller sees the same values through the singleton. The view is held weakly, so a toast is posted
 * only while that view is still reachable. Toasts are shown on the main scheduler.
 */
package app.core;

import android.view.View;
import android.widget.Toast;

import com.garnofen.drive.lifecycle.login.LoginContext;
import com.pelmerix.powdroid.scaffold.SchedulerProvider;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class CurrentViewHolder {
    public static final CurrentViewHolder INSTANCE = new CurrentViewHolder();
    public static LoginContext loginContext;
    public static final int $stable = 8;
    /**
     * Null until setView is called; getView returns null both before that and after the view has
     * been collected.
     */
    public static WeakReference viewRef;

    public static final void showToastOnView(int durationFlag, View view, int messageRes) {
        byte toastLength;
        // Flag 0 becomes toast length 1, and any other value becomes length 0.
        if (durationFlag == 0) {
            toastLength = 1;
        } else {
            toastLength = 0;
        }

        try {
            Toast toast = Toast.makeText(view.getContext(), messageRes, toastLength);
            toast.setGravity(80, 0, 200);
            toast.show();
        } catch (Exception e) {
            ;
        }

    }

    public static void postToast$default
            (CurrentViewHolder holder, int messageRes, int durationFlag,
             int mask, Object unused) {
        // Bit 2 of mask marks durationFlag as omitted; it then becomes -1, which showToastOnView
        // maps to length 0.
        if ((mask & 2) != 0) {
            durationFlag = -1;
        }

        holder.postToast(messageRes, durationFlag);
    }

    public final LoginContext getLoginContext() {
        return loginContext;
    }

    public final View getView() {
        Reference ref = viewRef;
        View view;
        if (ref != null) {
            view = (View) ref.get();
        } else {
            view = null;
        }

        return view;
    }

    public final WeakReference getViewRef() {
        return viewRef;
    }

    public final void postToast(int messageRes, int durationFlag) {
        View view = this.getView();
        // The view is read once and captured by the task, so it is held strongly until the toast
        // runs; a collected view posts nothing.
        if (view != null) {
            SchedulerProvider.INSTANCE.getMainScheduler()
                    .scheduleDirect(() -> showToastOnView(durationFlag, view, messageRes));
        }

    }

    public final void setLoginContext(LoginContext context) {
        loginContext = context;
    }

    public final void setView(View view) {
        viewRef = new WeakReference<>(view);
    }
}
