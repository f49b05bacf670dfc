/*
 * Focus-manager contract extended with hooks for Compose focus handling. It takes key and rotary
 * events, receives the layout direction, focus flags and focus nodes, and exposes a Modifier.
 * Implementations supply all of the behaviour, and the interface itself sets no state or call
 * order.
 */
package app.core;

import android.view.KeyEvent;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusEventModifierNode;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.focus.FocusPropertiesModifierNode;
import androidx.compose.ui.focus.FocusTargetModifierNode;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.input.rotary.RotaryScrollEvent;
import androidx.compose.ui.unit.LayoutDirection;

public interface FocusOwner extends FocusManager {
    Rect getFocusProperties();

    void setLayoutDirection(LayoutDirection layoutDirection);

    boolean handleKeyEvent(KeyEvent keyEvent);

    boolean handleRotaryEvent(RotaryScrollEvent rotaryEvent);

    void setFocusListener(FocusEventModifierNode focusListener);

    void setFocusState(FocusPropertiesModifierNode focusState);

    void setFocusFlags(boolean focusable, boolean lastFocusedChild);

    void attachFocusNode(FocusTargetModifierNode focusTargetModifierNode);

    void clearFocus();

    void releaseFocus();

    Modifier getModifier();
}
