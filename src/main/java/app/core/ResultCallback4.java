package app.core;

import androidx.annotation.NonNull;

/**
 * onError requires a non-null Throwable. The value passed to onSuccess carries no nullness
 * annotation.
 */
public interface ResultCallback4 {
  void onError(@NonNull Throwable e);
  void onSuccess(Object t);
}
