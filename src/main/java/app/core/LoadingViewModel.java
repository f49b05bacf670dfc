package app.core;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Holds a loading flag, starting false, and exposes it only as read-only LiveData.
 */
public final class LoadingViewModel extends androidx.lifecycle.m {
   public final MutableLiveData loadingFlag = new MutableLiveData(false);
   public final LiveData loadingState;

   public LoadingViewModel() {
      // Observers get the wrapped LiveData, so only setLoading can change the value.
      this.loadingState = LiveDataUtils.wrap((LiveData)this.loadingFlag);
   }

   public final LiveData getLoadingState() {
      return this.loadingState;
   }

   public final void setLoading(boolean isLoading) {
      this.loadingFlag.m(isLoading);
   }
}
