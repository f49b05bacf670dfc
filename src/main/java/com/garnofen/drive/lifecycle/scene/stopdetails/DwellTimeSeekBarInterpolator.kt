/*
 * Maps a dwell time to a seek bar position and back, using step sizes that grow with the time: 5 s
 * steps up to 1 min, 10 s up to 2 min, 15 s up to 3 min, 30 s up to 8 min, 1 min up to 20 min,
 * then 5 min steps with no upper end. Each direction walks the ranges in order, consuming seconds
 * or steps until none are left.
 */
package com.garnofen.drive.lifecycle.scene.stopdetails

import app.core.Duration
import kotlin.math.min

class DwellTimeSeekBarInterpolator {

  // Each range has a number of seek bar steps of a fixed size in seconds; limits are cumulative.
  private val fiveSecondSteps: Int = 60 / 5
  /**
   * The cumulative limits work out to 60, 120, 180, 480 and 1200 seconds.
   */
  private val fiveSecondLimit: Int = fiveSecondSteps * 5
  private val tenSecondSteps: Int = 60 / 10
  private val tenSecondLimit: Int = fiveSecondLimit + tenSecondSteps * 10
  private val fifteenSecondSteps: Int = 60 / 15
  private val fifteenSecondLimit: Int = tenSecondLimit + fifteenSecondSteps * 15
  private val thirtySecondSteps: Int = 10
  private val thirtySecondLimit: Int = fifteenSecondLimit + thirtySecondSteps * 30
  private val minuteSteps: Int = 12
  private val minuteLimit: Int = thirtySecondLimit + minuteSteps * 60
  /**
   * The last range has no end, so any remainder past 20 minutes falls into 5-minute steps.
   */
  private val fiveMinuteSteps: Int = Int.MAX_VALUE
  private val fiveMinuteLimit: Int = Int.MAX_VALUE
  private val secondsPerMinute: Int = 60

  fun convertDurationToProgress(dwellTime: Duration): Int {
    var secondsRemaining = dwellTime.seconds
    if (secondsRemaining <= 0L) {
      return 0
    }

    var progressAcc = 0
    fun accumulator(limit: Int, seconds: Int) {
      if (secondsRemaining <= 0) {
        return
      }
      // Limits are cumulative, so only the part of the range not yet consumed counts
      val rangeLeft = limit - (dwellTime.seconds - secondsRemaining).toInt()
      val secondsInRange = min(secondsRemaining.toInt(), rangeLeft)
      // Integer division drops a partial step, but those seconds still count as consumed, so 7 s
      // gives progress 1.
      progressAcc += secondsInRange / seconds
      secondsRemaining -= secondsInRange
    }
    listOf(
        fiveSecondLimit to 5,
        tenSecondLimit to 10,
        fifteenSecondLimit to 15,
        thirtySecondLimit to 30,
        minuteLimit to secondsPerMinute,
        fiveMinuteLimit to 5 * secondsPerMinute
    ).forEach { accumulator(it.first, it.second) }
    return progressAcc
  }

  fun convertSeekBarProgressToDwellTime(progress: Int): Duration {
    if (progress == 0) {
      return Duration.zero()
    }

    var remainingProgress = progress
    var accSeconds = 0
    fun accumulator(limit: Int, seconds: Int) {
      if (remainingProgress <= 0) {
        return
      }
      // Here limit is a step count. Progress 20 gives 12×5 + 6×10 + 2×15 = 150 s, the reverse of
      // the trace above.
      accSeconds += min(remainingProgress, limit) * seconds
      remainingProgress -= limit
    }
    listOf(
        fiveSecondSteps to 5,
        tenSecondSteps to 10,
        fifteenSecondSteps to 15,
        thirtySecondSteps to 30,
        minuteSteps to secondsPerMinute,
        fiveMinuteSteps to 5 * secondsPerMinute
    ).forEach { accumulator(it.first, it.second) }
    return Duration.seconds(accSeconds)
  }

}
