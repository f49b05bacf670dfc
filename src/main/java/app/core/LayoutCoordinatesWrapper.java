/*
 * Implements LayoutCoordinates by forwarding every query to a NodeCoordinator obtained from the
 * wrapped delegate. Each method calls getNodeCoordinator anew rather than caching the result, so
 * every call sees whatever coordinator the delegate returns at that moment. Positions and sizes
 * pass through as long values without change.
 */
package app.core;

import androidx.compose.ui.node.NodeCoordinator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutCoordinatesWrapper implements LayoutCoordinates {
   @NotNull
   public final androidx.compose.ui.node.d delegate;

   public LayoutCoordinatesWrapper(@NotNull androidx.compose.ui.node.d delegate) {
      this.delegate = delegate;
   }

   @NotNull
   @Override
   public Rect getBounds(@NotNull BaseCoordinates sourceCoordinates, boolean clipBounds) {
      return this.getNodeCoordinator().h(sourceCoordinates, clipBounds);
   }

   @Override
   public long getSize() {
      return this.getNodeCoordinator().a();
   }

   @Nullable
   @Override
   public BaseCoordinates getParentCoordinates() {
      return this.getNodeCoordinator().S();
   }

   @Override
   public long windowToLocal(long relativeToWindow) {
      return this.getNodeCoordinator().Q(relativeToWindow);
   }

   @Override
   public long localToRoot(long relativeToLocal) {
      return this.getNodeCoordinator().I0(relativeToLocal);
   }

   @Override
   public long localToWindow(long relativeToLocal) {
      return this.getNodeCoordinator().p(relativeToLocal);
   }

   /**
    * Fetched through G1 on every call; no result is stored.
    */
   public final NodeCoordinator getNodeCoordinator() {
      return this.delegate.G1();
   }

   @Override
   public boolean isAttached() {
      return this.getNodeCoordinator().x();
   }

   @Override
   public long localPositionOf(@NotNull BaseCoordinates sourceCoordinates, long relativeToSource) {
      return this.getNodeCoordinator().U(sourceCoordinates, relativeToSource);
   }
}
