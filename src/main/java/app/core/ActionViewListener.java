/*
 * Two no-argument callbacks: one for when an action view collapses, one for when it expands.
 */
package app.core;

public interface ActionViewListener {
  void onActionViewCollapsed();
  void onActionViewExpanded();
}
