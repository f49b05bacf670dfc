/*
 * Measures one piece of text with one paint and one direction. Boring-layout metrics, width and
 * intrinsic width are each computed lazily on first request and kept for later calls. getWidth
 * builds on getMetrics, while getIntrinsicWidth is computed independently.
 */
package app.core;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

public final class TextLayoutCache {
   public final CharSequence text;
   public final TextPaint paint;
   public final int direction;
   public BoringLayout.Metrics boringMetrics;
   /**
    * A separate flag is needed because boringMetrics may legitimately be null, so null alone
    * cannot show that the metrics were already computed.
    */
   public boolean metricsComputed;
   public float cachedIntrinsicWidth;
   public float cachedWidth;

   public TextLayoutCache(CharSequence text, TextPaint paint, int direction) {
      this.text = text;
      this.paint = paint;
      this.direction = direction;
      // NaN marks a width that has not been computed yet.
      this.cachedIntrinsicWidth = Float.NaN;
      this.cachedWidth = Float.NaN;
   }

   public final BoringLayout.Metrics getMetrics() {
      if (!this.metricsComputed) {
         TextDirectionHeuristic heuristic = TextDirections.toHeuristic(this.direction);
         this.boringMetrics = BoringLayoutHelper.instance.isBoring(this.text, this.paint, heuristic);
         this.metricsComputed = true;
      }

      return this.boringMetrics;
   }

   public final float getWidth() {
      if (!Float.isNaN(this.cachedWidth)) {
         return this.cachedWidth;
      } else {
         BoringLayout.Metrics metrics = this.getMetrics();
         // Without boring metrics, the width falls back to the desired width of the whole text
         // rounded up, so 41.2 becomes 42.
         Float width = metrics != null ? (float)metrics.width : null;
         if (width == null) {
            width = (float)Math.ceil((double)Layout.getDesiredWidth(this.text, 0, this.text.length(), this.paint));
         }

         if (TextWidths.needsWidthPadding(width, this.text, this.paint)) {
            // When needsWidthPadding holds, half a pixel is added, so 42 becomes 42.5 before it is
            // cached.
            width = width + 0.5F;
         }

         this.cachedWidth = width;
         return width;
      }
   }

   public final float getIntrinsicWidth() {
      if (!Float.isNaN(this.cachedIntrinsicWidth)) {
         return this.cachedIntrinsicWidth;
      } else {
         float width = TextWidths.computeIntrinsicWidth(this.text, this.paint);
         this.cachedIntrinsicWidth = width;
         return width;
      }
   }
}
