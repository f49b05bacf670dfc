/*
 * Returns the main-thread coroutine dispatcher from Dispatchers.Main.
 */
package app.core;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class DispatcherHolder {
   public static MainCoroutineDispatcher getDispatcher() {
      return Dispatchers.getMain();
   }
}
