/*
 * Counts consecutive taps: each pointer event's first change is compared with the previous one,
 * and the count grows while taps stay close in time and within 100.0 position units, else restarts
 * at 1.
 */
package app.core;

import androidx.annotation.NonNull;

public final class TapCounter {

  public int tapCount;
  public PointerChange lastPoint;
  public final TouchConfig config;

  public TapCounter(@NonNull TouchConfig config) {
    this.config = config;
  }

  public final int getTapCount() {
    return tapCount;
  }

  public final boolean isWithinTimeWindow(@NonNull PointerChange lastPoint, @NonNull PointerChange newPoint) {
    return newPoint.getUptimeMillis() - lastPoint.getUptimeMillis() < config.getDoubleTapTimeoutMillis();
  }

  public final boolean isNearby(@NonNull PointerChange lastPoint, @NonNull PointerChange newPoint) {
    return Offsets.getDistance(Offsets.minus(newPoint.getPosition(), lastPoint.getPosition())) < 100.0;
  }

  public final void onPointerEvent(@NonNull androidx.compose.ui.input.pointer.b pointerEvent) {
    PointerChange lastPoint = this.lastPoint;
    PointerChange newPoint = (PointerChange) pointerEvent.c().get(0);
    // The first event has no earlier point and starts at 1; with a 300 ms timeout, a tap 200 ms
    // and 30 units later raises the count to 2, while one exactly 300 ms later resets it.
    if (lastPoint == null || !isWithinTimeWindow(lastPoint, newPoint) || !isNearby(lastPoint, newPoint)) {
      tapCount = 1;
    } else {
      tapCount++;
    }
    this.lastPoint = newPoint;
  }

}
