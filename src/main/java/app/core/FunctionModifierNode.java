/*
 * Compose modifier node that passes every focus event it receives to a stored callback;
 * setCallback replaces that function in place, so later events reach the new callback.
 */
package app.core;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusEventModifierNode;
import androidx.compose.ui.focus.FocusState;

import kotlin.jvm.functions.Function1;

public final class FunctionModifierNode extends Modifier.Node implements FocusEventModifierNode {
   public Function1 callback;

   public FunctionModifierNode(Function1 callback) {
      this.callback = callback;
   }

   public final void setCallback(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public void onFocusEvent(FocusState event) {
      this.callback.invoke(event);
   }
}
