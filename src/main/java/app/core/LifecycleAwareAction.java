/*
 * Marks a Compose delegatable node type; it declares no members of its own.
 */
package app.core;

public interface LifecycleAwareAction extends androidx.compose.ui.node.DelegatableNode {
}
