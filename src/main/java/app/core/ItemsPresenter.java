/*
 * Declares a presenter that can be dismissed and reports its item count.
 */
package app.core;

public interface ItemsPresenter {
    void dismiss();

    int getItemCount();
}
