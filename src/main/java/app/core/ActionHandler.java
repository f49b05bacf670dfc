/*
 * Ignores each event's contents and triggers the actions ActionOwner.actionsOf returns for the
 * stored owner; getType reports 5.
 */
package app.core;

public final class ActionHandler implements EventListener {

    public final ActionOwner owner;

    public ActionHandler(ActionOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(ActionEvent event) {
        ActionOwner.actionsOf(this.owner).trigger();
    }

    @Override
    public final int getType() {
        return 5;
    }
}
