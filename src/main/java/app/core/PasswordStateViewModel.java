package app.core;

import com.garnofen.drive.lifecycle.login.scene.CreatePasswordViewModel;

import org.jetbrains.annotations.NotNull;

/**
 * Adds a password state holder, created with the view model and held in a final field, so it is
 * never replaced.
 */
public final class PasswordStateViewModel extends CreatePasswordViewModel {
   @NotNull
   public final MutableLiveValue passwordState;

   @NotNull
   public final MutableLiveValue getPasswordState() {
      return this.passwordState;
   }

   public PasswordStateViewModel() {
      this.passwordState = new MutableLiveValue();
   }
}
