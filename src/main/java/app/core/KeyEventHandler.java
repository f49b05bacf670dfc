/*
 * Defines a node contract that handles Android key down and key up events.
 */
package app.core;

import android.view.KeyEvent;

public interface KeyEventHandler extends androidx.compose.ui.node.DelegatableNode {
   boolean onKeyDown(KeyEvent event);

   boolean onKeyUp(KeyEvent event);
}
