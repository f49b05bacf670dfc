/*
 * Implements StateOwner by holding one AppState given at construction and returning it unchanged
 * from getState.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public final class AppStateOwner implements StateOwner {
   @NotNull
   public final AppState state;

   public AppStateOwner(@NotNull AppState state) {
      this.state = state;
   }

   @NotNull
   public final AppState getState() {
      return this.state;
   }
}
