/*
 * Decides whether a persisted installation state or an exception should be retried.
 */
package app.core;

public interface InstallationsErrorFilter {

  boolean isRetryableState(com.google.firebase.installations.local.PersistedInstallationEntry state);

  boolean isRetryableException(Exception exception);
}
