/*
 * Tracks a list of non-negative integer ranges and reports their smallest start and largest end.
 * Intervals are added and removed individually, and duplicates are stored as separate entries. The
 * min and max queries seed their result from the first stored interval, so they expect the tracker
 * to be non-empty.
 */
package app.core;

import androidx.compose.runtime.collection.MutableVector;

public final class IntervalTracker {
   public final MutableVector intervals = new MutableVector(new Interval[16], 0);

   public final Interval addInterval(int start, int end) {
      Interval interval = new Interval(start, end);
      this.intervals.add(interval);
      return interval;
   }

   public final int getMaxEnd() {
      // The method scans every interval, including the first again. For [2,5], [0,3] and [4,9] it
      // returns 9.
      int max = ((Interval)this.intervals.first()).getEnd();
      MutableVector vector = this.intervals;
      int size = vector.getSize();
      if (size > 0) {
         Object[] content = vector.getContent();
         int index = 0;

         do {
            Interval interval = (Interval)content[index];
            if (interval.getEnd() > max) {
               max = interval.getEnd();
            }
         } while(++index < size);
      }

      return max;
   }

   public final int getMinStart() {
      // For [2,5], [0,3] and [4,9] the minimum start is 0. The result is then required to be
      // non-negative.
      int min = ((Interval)this.intervals.first()).getStart();
      MutableVector vector = this.intervals;
      int size = vector.getSize();
      if (size > 0) {
         Object[] content = vector.getContent();
         int index = 0;

         do {
            Interval interval = (Interval)content[index];
            if (interval.getStart() < min) {
               min = interval.getStart();
            }
         } while(++index < size);
      }

      if (min < 0) {
         throw new IllegalArgumentException("Failed requirement.");
      }
      return min;
   }

   public final boolean isEmpty() {
      return this.intervals.isEmpty();
   }

   public final void removeInterval(Interval interval) {
      // Interval equality compares start and end, so an equal interval built elsewhere also
      // matches.
      this.intervals.remove(interval);
   }

   /**
    * An immutable range whose start is at least 0 and whose end is at least start. Zero-length
    * ranges such as [3,3] are allowed.
    */
   public static final class Interval {
      public final int start;
      public final int end;

      public Interval(int start, int end) {
         this.start = start;
         this.end = end;
         // Fields are assigned before the checks, but a failed check throws, so the invalid object
         // never reaches the caller.
         if (start < 0) {
            throw new IllegalArgumentException("Failed requirement.");
         }
         if (end < start) {
            throw new IllegalArgumentException("Failed requirement.");
         }
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof Interval)) {
            return false;
         } else {
            Interval interval = (Interval)other;
            if (this.start != interval.start) {
               return false;
            } else {
               return this.end == interval.end;
            }
         }
      }

      public final int getEnd() {
         return this.end;
      }

      public final int getStart() {
         return this.start;
      }

      public int hashCode() {
         // Integer.hashCode returns the value itself, so [2,5] hashes to 2 * 31 + 5 = 67.
         return Integer.hashCode(this.start) * 31 + Integer.hashCode(this.end);
      }

      public String toString() {
         return "Interval(start=" + this.start + ", end=" + this.end + ')';
      }
   }
}
