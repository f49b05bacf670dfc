/*
 * EventApi adapter over a Logger. Entry queries, names, bundles and events go to the SessionHost
 * captured at construction. Section timing uses the Logger's section tracker stamped with its
 * clock, and ids come from its id source.
 */
package app.core;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public final class SessionLogger extends EventApi {
    private final SessionHost sessionHost;
    private final Logger logger;

    public SessionLogger(Logger analyticsProvider) {
        super(null);
        // The provider is checked before its session host is read and cached.
        Checks.checkNotNull(analyticsProvider);
        this.logger = analyticsProvider;
        // Cached once; every other host call uses this reference, while clearEntry fetches the
        // host from the logger again.
        this.sessionHost = analyticsProvider.getSessionHost();
    }

    @Override
    public final List getEntries(String str, String str2) {
        return sessionHost.getEntries(str, str2);
    }

    @Override
    public final Map getEntryMap(String str, String str2, boolean z) {
        return sessionHost.getEntryMap(str, str2, z);
    }

    @Override
    public final String getCurrentName() {
        return sessionHost.getCurrentName();
    }

    @Override
    public final String getInstanceName() {
        return sessionHost.getInstanceName();
    }

    @Override
    public final void applyBundle(Bundle bundle) {
        sessionHost.applyBundle(bundle);
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) {
        sessionHost.logEvent(str, str2, bundle);
    }

    @Override
    public final void beginSection(String event) {
        // begin and end share the logger's clock, so section durations are measured on one time
        // base.
        this.logger.getSectionTracker().begin(event, this.logger.getClock().now());
    }

    @Override
    public final void clearEntry(String str, String str2, Bundle bundle) {
        this.logger.getSessionHost().clearEntry(str, str2, bundle);
    }

    @Override
    public final void endSection(String str) {
        this.logger.getSectionTracker().end(str, this.logger.getClock().now());
    }

    @Override
    public final String getSecondaryName() {
        return sessionHost.getSecondaryName();
    }

    @Override
    public final int getMaxEntries(String str) {
        sessionHost.validateName(str);
        // The name goes through validateName, and the result is 25 for every name.
        return 25;
    }

    @Override
    public final long nextId() {
        return this.logger.getIdSource().nextId();
    }

    @Override
    public final String getIdentifier() {
        // Returns the same value as getInstanceName.
        return sessionHost.getInstanceName();
    }
}
