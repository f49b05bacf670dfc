/*
 * Runnable that, when run, dispatches a new DispatchEvent built with argument 4 through the
 * owner's dispatcher.
 */
package app.core;

public final class DispatchRunnable2 implements Runnable {

    public final DispatchHost owner;

    public DispatchRunnable2(DispatchHost owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DispatchHost.dispatcherOf(this.owner).dispatch(new DispatchEvent(4));
    }
}
