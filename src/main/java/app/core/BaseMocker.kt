/*
 * Gives mock backends a volatile on/off switch, new local entity ids and random draws. The draws
 * are chances, single words, short texts of 3 to 8 words, letter-and-digit strings and times of
 * day. All draws come from the one shared unseeded Random.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.util.time.LocalTime
import kotlin.random.Random

/**
 * Base of the in-app mock backend's mockers: an enabled switch, a random source with the draws
 * the mockers make (chances, words, text, times), and fresh entity ids.
 */
abstract class BaseMocker {

    val random: Random = Random.Default

    /**
     * Volatile, so a switch flipped on one thread is seen by mocker code running on another.
     */
    @Volatile
    private var enabled = false

    open fun isEnabled(): Boolean = enabled

    open fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /** A new local entity id, as the app gives the entities it creates. */
    fun newEntityId(): EntityId = EntityId.createLocal()

    /** True with probability [p] (0.0 never, 1.0 always). */
    fun Random.chance(p: Double): Boolean = nextDouble() < p

    /**
     * Picks uniformly from the fixed word list below.
     */
    fun Random.nextWord(): String = WORDS[nextInt(WORDS.size)]

    /** A few words, as a note or description reads. */
    fun Random.nextText(): String = List(nextInt(3, 9)) { nextWord() }.joinToString(" ")

    /** [length] random letters and digits. */
    fun Random.nextString(length: Int): String = buildString { repeat(length) { append(CHARS[nextInt(CHARS.length)]) } }

    /**
     * The upper bound is exclusive, so seconds run from 0 to 86399: any whole second from midnight
     * to the last second of the day.
     */
    fun Random.nextLocalTime(): LocalTime = LocalTime.ofSecondOfDay(nextInt(0, 86400))

    private companion object {
        const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val WORDS = listOf(
            "parcel", "box", "crate", "pallet", "envelope", "bag", "front", "back", "door", "gate",
            "reception", "office", "yard", "blue", "green", "large", "small", "fragile", "urgent", "spare"
        )
    }
}
