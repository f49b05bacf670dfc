/*
 * Turns a Google Play services Status into an Exception for callers that need one.
 */
package app.core;

import com.google.android.gms.common.api.Status;

public interface StatusExceptionConverter {
   Exception toException(Status status);
}
