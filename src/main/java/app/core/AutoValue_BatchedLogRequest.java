/*
 * Immutable value object that holds a list of log requests as a BatchedLogRequest. equals compares
 * that list with the getLogRequests result of any BatchedLogRequest, and hashCode mixes in the
 * list's hash, so equal objects hash alike.
 */
package app.core;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;

import java.util.List;

public final class AutoValue_BatchedLogRequest extends BatchedLogRequest {

  public final List logRequests;

  public AutoValue_BatchedLogRequest(List logRequests) {
    // Rejecting null here lets equals, hashCode and toString dereference logRequests without
    // checks; the list reference is stored as given.
    if (logRequests == null) {
      throw new NullPointerException("Null logRequests");
    }
    this.logRequests = logRequests;
  }

  @Override
  public List getLogRequests() {
    return logRequests;
  }

  @Override
  public String toString() {
    return "BatchedLogRequest{"
        + "logRequests=" + logRequests
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BatchedLogRequest) {
      BatchedLogRequest that = (BatchedLogRequest) o;
      return this.logRequests.equals(that.getLogRequests());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash is (1 * 1000003) ^ logRequests.hashCode(), so it changes only when the list's hash
    // changes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= logRequests.hashCode();
    return h$;
  }

}
