/*
 * Callback interface with one notification that something was canceled.
 */
package app.core;

public interface CancelListener {
    void onCanceled();
}
