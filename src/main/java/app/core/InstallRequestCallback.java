/*
 * Completes a pending install-request task from a result Bundle. After the base class has handled
 * the result, it reads the confirmation intent and the review no-op flag and wraps them in an
 * InstallConfirmation.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Bundle;

/**
 * Handles the callback of an install request.
 */
public final class InstallRequestCallback extends BaseInstallCallback
    {

  public final String sessionId;

  public InstallRequestCallback(InstallClient client, InstallResults results, String sessionId) {
      super(client, new CallbackLogger("OnRequestInstallCallback"), results);

    this.sessionId = sessionId;
  }

  @Override
  public final void onInstallRequestResult(Bundle result) {
    super.onInstallRequestResult(result);

    // A missing key gives null for the intent and false for the flag, as Bundle.get and getBoolean
    // do.
    PendingIntent pendingIntent = (PendingIntent) result.get("confirmation_intent");
    boolean isReviewNoOp = result.getBoolean("is_review_no_op");

    taskSource.trySetResult(new InstallConfirmation(pendingIntent, isReviewNoOp));
  }
}
