package app.core;

import android.view.KeyEvent;

import androidx.compose.ui.focus.FocusTargetModifierNode;
import androidx.compose.ui.unit.LayoutDirection;

/**
 * A focus manager that also takes key and rotary events, layout direction and focus nodes, and
 * holds the focus state set here.
 */
public interface FocusOwner extends FocusManager {
    FocusRect getFocusProperties();

    void setLayoutDirection(LayoutDirection layoutDirection);

    boolean handleKeyEvent(KeyEvent keyEvent);

    boolean handleRotaryEvent(RotaryEvent rotaryEvent);

    void setFocusListener(FocusListener focusListener);

    void setFocusState(FocusStateHolder focusState);

    void setFocusFlags(boolean focusable, boolean lastFocusedChild);

    void attachFocusNode(FocusTargetModifierNode focusTargetModifierNode);

    void clearFocus();

    void releaseFocus();

    androidx.compose.ui.b getModifier();
}
