/*
 * View model holding one MutableLiveData, created with no value in the constructor and exposed
 * through getPasswordState, so observers see nothing until something sets it.
 */
package app.core;

import androidx.lifecycle.MutableLiveData;

import com.garnofen.drive.lifecycle.login.scene.CreatePasswordViewModel;

import org.jetbrains.annotations.NotNull;

public final class PasswordStateViewModel extends CreatePasswordViewModel {
   @NotNull
   public final MutableLiveData passwordState;

   @NotNull
   public final MutableLiveData getPasswordState() {
      return this.passwordState;
   }

   public PasswordStateViewModel() {
      this.passwordState = new MutableLiveData();
   }
}
