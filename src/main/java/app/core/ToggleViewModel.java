package app.core;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Two flags that start true and false; resetFlags restores exactly those starting values.
 */
public final class ToggleViewModel extends ViewModel {
   public final MutableLiveData enabledFlag = new MutableLiveData(true);
   public final MutableLiveData disabledFlag = new MutableLiveData(false);

   public final MutableLiveData getEnabledFlag() {
      return this.enabledFlag;
   }

   public final MutableLiveData getDisabledFlag() {
      return this.disabledFlag;
   }

   public final void resetFlags() {
      this.enabledFlag.setValue(true);
      this.disabledFlag.setValue(false);
   }
}
