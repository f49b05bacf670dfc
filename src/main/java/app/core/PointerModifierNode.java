package app.core;

import androidx.compose.ui.input.pointer.PointerEventPass;

/**
 * Node that receives pointer input events.
 */
public interface PointerModifierNode extends androidx.compose.ui.node.DelegatableNode {

    /**
     * True while a pointer is over this node.
     */
    public boolean isHovering();

    /**
     * Receives a pointer event for the given pass.
     *
     * @param pointerEvent the event details
     * @param pass the pass of this event
     * @param bounds packed size of the node
     */
    public void onPointerEvent(androidx.compose.ui.input.pointer.PointerEvent pointerEvent, PointerEventPass pass, long bounds);

    /**
     * Called when the current pointer stream is abandoned, so held gesture state should be reset.
     */
    public void onCancel();

    public boolean isAttached();
}
