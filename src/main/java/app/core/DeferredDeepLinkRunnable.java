/*
 * Retries fetching a deferred deep link, with a persisted attempt counter that caps the retries
 * and a flag that stops them for good.
 */
package app.core;

public final class DeferredDeepLinkRunnable implements Runnable {
    public final SessionHost owner;

    public DeferredDeepLinkRunnable(SessionHost owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ServiceComponent component = owner;
        component.checkState();
        if (!component.service.getPreferences().deepLinkRetrieved.get()) {
            // The counter is stored before fetching, so a fetch runs while the prior count is 0 to
            // 4, five tries in all; the sixth run sees 5, logs and sets the retrieved flag so
            // later runs skip.
            long attempts = component.service.getPreferences().deepLinkAttempts.get();
            component.service.getPreferences().deepLinkAttempts.set(1L + attempts);
            component.service.onDeepLinkAttempt();
            if (attempts < 5L) {
                component.service.fetchDeferredDeepLink();
            } else {
                component.service.getLogger().warn().log("Permanently failed to retrieve Deferred Deep Link. Reached maximum retries.");
                component.service.getPreferences().deepLinkRetrieved.set(true);
            }
        } else {
            component.service.getLogger().debug().log("Deferred Deep Link already retrieved. Not fetching again.");
        }
    }
}
