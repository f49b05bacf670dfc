/*
 * Implements StateOwner with an empty body and adds no members.
 */
package app.core;

public final class EmptyStateOwner implements StateOwner {
}
