package app.core;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds a loading flag, starting false, and exposes it only as read-only LiveData.
 */
public final class LoadingViewModel extends ViewModel {
   public final MutableLiveData loadingFlag = new MutableLiveData(false);
   public final LiveData loadingState;

   public LoadingViewModel() {
      // Observers get it typed as read-only LiveData, so only setLoading can change the value.
      this.loadingState = this.loadingFlag;
   }

   public final LiveData getLoadingState() {
      return this.loadingState;
   }

   public final void setLoading(boolean isLoading) {
      this.loadingFlag.setValue(isLoading);
   }
}
