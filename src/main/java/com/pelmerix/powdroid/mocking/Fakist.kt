package com.pelmerix.powdroid.mocking

import java.util.Random

/**
 * A Fake, in XUnit Test Patterns parlance, is "a replacement for a depended-on component..."
 *
 * The Fakist class provides a way to wrangle fake generators, such as random numbers.
 */
class Fakist {
  // region == random numbers ==
  private val random = Random(System.currentTimeMillis())

  fun getRandom(): Random = random

  /**
   * Returns a value in [minInclusive, maxExclusive); e.g. (3, 7) draws nextInt(4) giving 0..3,
   * then shifts to 3..6. Equal bounds or min above max make nextInt throw
   * IllegalArgumentException.
   */
  fun nextIntInRange(minInclusive: Int, maxExclusive: Int): Int {
    return random.nextInt(maxExclusive - minInclusive) + minInclusive
  }
  // endregion == random numbers ==

  // region == companion ==
  companion object {
    /**
     * Built on first access and shared afterwards, so every caller draws from one sequence.
     */
    val globalFakist: Fakist by lazy { create() }

    fun create(): Fakist {
      val fakist = Fakist()
      fakist.getRandom().setSeed(System.currentTimeMillis())
      return fakist
    }

    // endregion == companion ==
  }
}
