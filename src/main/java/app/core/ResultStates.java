/*
 * Static checks on an AsyncLoadable's state. isSuccessResult reads the current state and delegates
 * to isSuccessState.
 */
package app.core;

public abstract class ResultStates {
   public static final boolean isSuccessResult(AsyncLoadable r) {
      AsyncLoadable.State state = r.getState();
      return ResultStates.isSuccessState(state);
   }

   public static final boolean isSuccessState(AsyncLoadable.State s) {
      return s instanceof AsyncLoadable.State.Loading;
   }
}
