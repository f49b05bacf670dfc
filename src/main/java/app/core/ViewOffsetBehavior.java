/*
 * A CoordinatorLayout behavior that lays out its child normally and then applies vertical and
 * horizontal offsets through a ViewOffsetHelper created lazily. Nonzero pending offsets in the
 * temp fields are applied after a layout pass and then reset to zero.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ViewOffsetBehavior extends CoordinatorLayout.Behavior {
   public ViewOffsetHelper offsetHelper;
   public int tempTopBottomOffset;
   public int tempLeftRightOffset;

   public ViewOffsetBehavior() {
      this.tempTopBottomOffset = 0;
      this.tempLeftRightOffset = 0;
   }

   public ViewOffsetBehavior(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.tempTopBottomOffset = 0;
      this.tempLeftRightOffset = 0;
   }

   @Override
   public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
      this.layoutChild(parent, child, layoutDirection);
      // The helper is created on the first layout and reused afterwards, so it stays bound to the
      // first child laid out.
      if (this.offsetHelper == null) {
         this.offsetHelper = new ViewOffsetHelper(child);
      }

      // Runs after layoutChild on every pass, and the stored offsets are then reapplied through
      // applyOffsets.
      this.offsetHelper.onViewLayout();
      this.offsetHelper.applyOffsets();
      if (this.tempTopBottomOffset != 0) {
         this.offsetHelper.setTopAndBottomOffset(this.tempTopBottomOffset);
         this.tempTopBottomOffset = 0;
      }

      if (this.tempLeftRightOffset != 0) {
         this.offsetHelper.setLeftAndRightOffset(this.tempLeftRightOffset);
         this.tempLeftRightOffset = 0;
      }

      // Returning true tells CoordinatorLayout that the behavior has handled this child's layout.
      return true;
   }

   /**
    * By default the parent lays the child out; subclasses can override this to position it
    * themselves.
    */
   public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
      parent.onLayoutChild(child, layoutDirection);
   }

   public int getTopAndBottomOffset() {
      // Before the first layout there is no helper, so 0 is reported even when a pending offset is
      // stored.
      return this.offsetHelper != null ? this.offsetHelper.getTopAndBottomOffset() : 0;
   }
}
