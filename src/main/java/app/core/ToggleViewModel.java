package app.core;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Two flags that start true and false; resetFlags restores exactly those starting values. A flag
 * may be set from any thread (the photo dialog sets them where the photo loads): off the main
 * thread the value is posted to it.
 */
public final class ToggleViewModel extends ViewModel {
   public final MutableLiveData enabledFlag = new Flag(true);
   public final MutableLiveData disabledFlag = new Flag(false);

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

   private static final class Flag extends MutableLiveData<Boolean> {
      Flag(boolean value) {
         super(value);
      }

      @Override
      public void setValue(Boolean value) {
         if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
         } else {
            postValue(value);
         }
      }
   }
}
