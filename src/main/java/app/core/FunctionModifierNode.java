package app.core;

import kotlin.jvm.functions.Function1;

/**
 * Forwards every event to callback. setCallback swaps the callback in place without recreating the
 * node.
 */
public final class FunctionModifierNode extends androidx.compose.ui.b.c implements ModifierNode {
   public Function1 callback;

   public FunctionModifierNode(Function1 callback) {
      this.callback = callback;
   }

   public final void setCallback(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public void onEvent(ModifierEvent event) {
      this.callback.invoke(event);
   }
}
