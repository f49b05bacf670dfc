/*
 * Produces random test values from one Random, which by default is seeded with the current epoch
 * milliseconds, so instances created in the same millisecond give the same sequence. Most helpers
 * build on nextInt and nextDouble, and the companion shares one lazily created instance.
 */
package com.garnofen.drive.mpp.mocking

import app.core.Duration
import kotlin.random.Random
import kotlinx.datetime.Clock
import com.garnofen.drive.mpp.util.time.LocalTime
import java.util.UUID
import kotlin.math.abs

public class Fakist @JvmOverloads constructor(public val randomizer : Random = timeSeededRandom()) {

  public fun chance(p : Double) : Boolean {
    // nextDouble is at least 0 and below 1, so p of 1.0 or more always gives true and p below 0
    // always gives false.
    return nextDouble() <= p
  }

  public fun pick(vararg os : Any) = os[nextInt(os.size)]

  public fun randomPhoneNumber() : String {
    return pick("+353 20 900 0001", "+353 20 900 0002", "+353 20 900 0003", "+353 20 900 0004", "+353 20 900 0005", "+353 20 900 0006") as String
  }

  public fun randomDouble(min : Double, max : Double) : Double {
    // Example: min -0.05, max 0.05 and a draw of 0.75 give -0.05 + 0.75 × 0.1 = 0.025; the result
    // never reaches max.
    return nextDouble().let { seed -> min + (seed * (max - min)) }
  }

  /**
   * Short, random alphanumeric string of given length.
   */
  public fun randomString(length : Int) : String {
    // Get char string, remove dashes and reduce to length if too long
    val uuid = UUID.randomUUID().toString().replace("-", "")
    // A UUID without dashes has 32 hex characters, so longer lengths recurse and join fresh UUIDs;
    // for example, 40 gives 32 characters plus randomString(8).
    return if (uuid.length > length) uuid.substring(0, length) else uuid + randomString(length - uuid.length)
  }

  public fun randomInt(min : Int, max : Int) : Int {
    // max is exclusive and must be greater than min, because Random.nextInt throws for a bound of
    // zero or less; randomInt(5, 8) yields 5, 6 or 7.
    return nextInt((max - min)) + min
  }

  public fun randomId() : String {
    return this.randomString(10)
  }

  /**
   * Choose an element from given input list at random.
   */
  public fun <T> randomElement(list: MutableList<T>): T = list[nextInt(list.size)]

  public fun randomLong(min : Long, max : Long) : Long {
    // Ranges that fit in Int go through randomInt.
    return if (min >= Int.MIN_VALUE.toLong() && max < Int.MAX_VALUE) {
      randomInt(min.toInt(), max.toInt()).toLong()
    } else {
      min + nextInt((max - min).toInt())
    }
  }

  public fun randomBoolean() : Boolean = this.randomizer.nextBoolean()

  public fun nextDouble() : Double = this.randomizer.nextDouble()

  public fun nextAbsLong() : Long = abs(nextLong())

  public fun nextInt(bound : Int) : Int = this.randomizer.nextInt(bound)

  public fun nextLong() : Long = this.randomizer.nextLong()

  public fun <T> chooseBy(p : Double, ifTrue : () -> T, ifFalse : () -> T) : T {
    return if (chance(p)) {
      ifTrue.invoke()
    } else {
      ifFalse.invoke()
    }
  }

  public fun randomHashCode() : String = abs(nextAbsLong().hashCode()).toString()

  public fun randomLocalTime() : LocalTime {
    // Because randomInt excludes max, the second of day runs from 0 to 86398.
    return LocalTime.ofSecondOfDay(this.randomInt(0, 86399))
  }

  public fun randomDuration(min : Long, max : Long) : Duration {
    // The bounds are multiplied by 1000 before being passed to Duration.
    return Duration(randomLong(min, max) * 1000)
  }

  public companion object {
    /**
     * lazy creates the shared instance on first access, and instance always returns that same
     * object.
     */
    public val globalFakist : Fakist by lazy { createWithTimeSeed() }
    public val instance : Fakist
      get() {
        return globalFakist
      }

    public fun createWithTimeSeed() : Fakist {
      return Fakist(timeSeededRandom())
    }

    private fun timeSeededRandom() : Random = Random(Clock.System.now().toEpochMilliseconds())
  }
}
