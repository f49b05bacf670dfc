/*
 * Adapts a Compose LazyListState to a ScrollAccessor, exposing the scrolling flag, scrolls to an
 * index, animated scrolls by an offset, a direction pair and a fractional position. The suspending
 * methods follow the Kotlin coroutine convention. They return the suspended marker when the
 * underlying call suspends, and Unit when it finishes at once.
 */
package app.core;

import androidx.compose.foundation.gestures.ScrollExtensionsKt;
import androidx.compose.foundation.lazy.LazyListState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class LazyScrollBridge {

    public static final ScrollAccessor createScrollAccessor(final LazyListState lazyListState, final boolean reverseLayout) {
        return new ScrollAccessor() {

            @Override
            public boolean isScrolling() {
                return lazyListState.a();
            }

            @Override
            public Object scrollToIndex(int index, Continuation continuation) {
                Object result = LazyListState.C(lazyListState, index, 0, continuation, 2, null);
                // Passing the suspended marker on lets the caller be resumed later; any other
                // result means the scroll already finished and is reported as Unit.
                if (result == CoroutineIntrinsics.getCoroutineSuspended()) {
                    return result;
                }
                return Unit.INSTANCE;
            }

            @Override
            public Object scrollByOffset(float offset, Continuation continuation) {
                Object result = ScrollExtensionsKt.animateScrollBy$default(lazyListState, offset, null, continuation, 2, null);
                if (result == CoroutineIntrinsics.getCoroutineSuspended()) {
                    return result;
                }
                return Unit.INSTANCE;
            }

            @Override
            public ScrollDirection getDirection() {
                // The pair flips with reverseLayout: (-1, 1) when reversed, (1, -1) otherwise.
                return reverseLayout ? new ScrollDirection(-1, 1) : new ScrollDirection(1, -1);
            }

            @Override
            public float getCurrentPosition() {
                // Adds o() to p() scaled down by 100000. For example, o() of 3 and p() of 250 give
                // 3.0025, and the integer part comes from o() as long as p() stays within 0 to
                // 99999.
                return lazyListState.o() + (lazyListState.p() / 100000.0f);
            }
        };
    }
}
