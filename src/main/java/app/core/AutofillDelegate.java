/*
 * Ties a view and an AutofillCallback to the AutofillManager taken from the view's context, and
 * exposes all three through getters.
 */
package app.core;

import android.view.View;
import android.view.autofill.AutofillManager;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

public final class AutofillDelegate implements AutofillHandler {
  @NotNull
  public final View view;
  @NotNull
  public final AutofillCallback callback;
  @NotNull
  public final AutofillManager autofillManager;

  public AutofillDelegate(@NotNull View view, @NotNull AutofillCallback callback) {
    this.view = view;
    this.callback = callback;
    // Construction fails with IllegalStateException when the context returns no AutofillManager;
    // otherwise the manager is stored and the view gets value 1, View.IMPORTANT_FOR_AUTOFILL_YES,
    // so the framework considers it for autofill.
    AutofillManager systemService = view.getContext().getSystemService(AutofillManager.class);
    if (systemService == null) {
      throw new IllegalStateException("Autofill service could not be located.".toString());
    } else {
      autofillManager = systemService;
      view.setImportantForAutofill(1);
    }
  }

  @NonNull
  public final AutofillManager getAutofillManager() {
    return autofillManager;
  }

  @NonNull
  public final AutofillCallback getCallback() {
    return callback;
  }

  @NonNull
  public final View getView() {
    return view;
  }
}
