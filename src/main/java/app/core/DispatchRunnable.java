/*
 * Stores the arguments for a ScreenDispatcher.dispatch call so the call can be posted and run
 * later.
 */
package app.core;

public final class DispatchRunnable implements Runnable {

    public final ScreenDispatcher owner;
    public final ScreenEntry first;
    public final ScreenEntry second;
    public final long timeMillis;
    public final boolean flag;

    public DispatchRunnable(ScreenDispatcher this$0, ScreenEntry first, ScreenEntry second, long timeMillis, boolean flag) {
        super();
        this.owner = this$0;
        this.first = first;
        this.second = second;
        this.timeMillis = timeMillis;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // The trailing argument is always null, and the owner is passed explicitly because
        // dispatch is static.
        ScreenDispatcher.dispatch(this.owner, this.first, this.second, this.timeMillis, this.flag, null);
    }
}
