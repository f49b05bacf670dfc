/*
 * A pending task that, when executed, resets the held client, clears its service reference and
 * marks it unbound.
 */
package app.core;

public final class ResetTask extends PendingTask {

	public final ServiceConnectionHolder holder;

	public ResetTask(ServiceConnectionHolder holder) {
		super();
		this.holder = holder;
	}

	@Override
	public final void execute() {
		ServiceClient.reset(this.holder.client);
		ServiceClient.setService(this.holder.client, null);
		ServiceClient.setBound(this.holder.client, false);
	}
}
