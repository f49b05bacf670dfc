package app.core;

/** Calls {@link CancelListener#onCanceled} when a success result arrives. */
public final class CancelOnSuccessListener implements TaskListener {
    public final CancelListener callback;

    public CancelOnSuccessListener(TaskSource source, CancelListener listener) {
        this.callback = listener;
    }

    /**
     * Any success result, null included, fires the cancel callback; the result itself is ignored.
     */
    @Override
    public final void onSuccess(Object result) {
        callback.onCanceled();
    }
}
