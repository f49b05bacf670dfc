/*
 * Adapts a Compose LazyListState to ListScrollTarget so scrolling logic can query the list and
 * move it. Item sizes, offsets and indices all come from the state's list of visible items.
 * calculateScrollOffset estimates the distance to an item that may not be visible from the average
 * visible item size. scrollToItem hands its block to ScrollableStates.scroll and returns either
 * the coroutine suspension marker or Unit.
 */
package app.core;

import androidx.compose.foundation.lazy.LazyListState;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class LazyListScrollAdapter implements ListScrollTarget {
   public final LazyListState state;
   public final int maxItems = 100;

   public LazyListScrollAdapter(LazyListState state) {
      this.state = state;
   }

   @Override
   public int getViewportStart() {
      return this.state.o();
   }

   @Override
   public int getViewportSize() {
      return this.state.r().i();
   }

   @Override
   public Density getDensity() {
      return this.state.n();
   }

   @Override
   public int getBeforeContentPadding() {
      return this.state.p();
   }

   @Override
   public int getMaxItems() {
      return this.maxItems;
   }

   /**
    * Estimates pixels to scroll as average visible item size times the index distance, plus the
    * clamped offset, minus the leading padding. For example, sizes 100, 120 and 110 give avg 110;
    * with index 10, start 4 and scrollOffset -250 the extra is -110; with padding 20 the result is
    * 660 - 110 - 20 = 530. At least one item must be visible, because the integer division by the
    * list size throws ArithmeticException when the list is empty.
    */
   @Override
   public float calculateScrollOffset(int index, int scrollOffset) {
      List visibleItems = this.state.r().m();
      int size = visibleItems.size();
      int sum = 0;

      for (int i = 0; i < size; i++) {
         ListItemInfo item = (ListItemInfo)visibleItems.get(i);
         sum += item.getSize();
      }

      // average size of the visible items
      int avg = sum / visibleItems.size();
      int diff = index - this.getViewportStart();
      // Limits the extra offset to at most one average item while keeping the sign of
      // scrollOffset.
      int clamped = Math.min(Math.abs(scrollOffset), avg);
      int extraOffset = scrollOffset < 0 ? clamped * -1 : clamped;
      return (float)(avg * diff) + (float)extraOffset - (float)this.getBeforeContentPadding();
   }

   /**
    * Linear search of the visible items only; returns null when the requested index is not
    * currently laid out.
    */
   @Override
   public Integer getItemOffset(int index) {
      List visibleItems = this.state.r().m();
      int size = visibleItems.size();
      ListItemInfo match = null;

      for (int i = 0; i < size; i++) {
         ListItemInfo item = (ListItemInfo)visibleItems.get(i);
         if (item.getIndex() == index) {
            match = item;
            break;
         }
      }

      return match != null ? Integer.valueOf(match.getOffset()) : null;
   }

   @Override
   public int getFirstVisibleIndex() {
      // Falls back to index 0 when no items are visible.
      ListItemInfo first = (ListItemInfo)CollectionUtils.firstOrNull(this.state.r().m());
      return first != null ? first.getIndex() : 0;
   }

   @Override
   public void placeItems(ListScrollScope scope, int index, int overlap) {
      // The scope argument is not used; only the index and overlap are forwarded to the state.
      this.state.J(index, overlap);
   }

   @Override
   public Object scrollToItem(Function2 block, Continuation continuation) {
      Object result = ScrollableStates.scroll(this.state, null, block, continuation, 1, null);
      // Passes the suspension marker through so the caller suspends; any finished result is
      // reported as Unit.
      return result == CoroutineIntrinsics.coroutineSuspended() ? result : Unit.INSTANCE;
   }
}
