package app.core

import java.util.ConcurrentModificationException

/**
 * Entries live in two parallel arrays. hashes is kept sorted ascending, and array holds each key
 * at 2i and its value at 2i+1. Lookups binary-search the hash, then scan the run of equal hashes.
 */
class CompactMap constructor(capacity: Int = 0) {

    private var hashes: IntArray
    private var array: Array<Any?>
    private var size: Int

    init {
        if (capacity == 0) {
            hashes = IntArray(0)
            array = arrayOfNulls(0)
        } else {
            hashes = IntArray(capacity)
            // Two slots per entry, key then value.
            array = arrayOfNulls(capacity shl 1)
        }
        size = 0
    }

    fun containsKey2(key: Any?): Boolean {
        return indexOfKey(key) >= 0
    }

    fun get2(key: Any?): Any? {
        val index = indexOfKey(key)
        return if (index >= 0) array[(index shl 1) + 1] else null
    }

    fun indexOfKeyWithHash(key: Any?, hash: Int): Int {
        val N = size

        // Important fast case: if nothing is in here, nothing to look for.
        if (N == 0) {
            return -1
        }
        // Any position inside a run of equal hashes may come back, so both neighbours are scanned
        // below.
        var index = java.util.Arrays.binarySearch(hashes, 0, N, hash)

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            return index
        }

        // If the key at the returned index matches, that's what we want.
        if (key == array[index shl 1]) {
            return index
        }

        // Search for a matching key after the index.
        var end: Int
        end = index + 1
        // Equal hashes sit next to each other because hashes stays sorted, so only this run can
        // hold the key.
        while (end < N && hashes[end] == hash) {
            if (key == array[end shl 1]) return end
            end++
        }

        // Search for a matching key before the index.
        var i: Int = index - 1
        while (i >= 0 && hashes[i] == hash) {
            if (key == array[i shl 1]) return i
            i--
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go.  We use the end of all
        // hashes matching since that makes for a nice insertion spot.
        return end.inv()
    }

    fun indexOfKey(key: Any?): Int {
        // Null keys are stored under hash 0 and found by indexOfNull.
        return if (key == null) indexOfNull() else indexOfKeyWithHash(key, key.hashCode())
    }

    fun indexOfNull(): Int {
        val N = size

        // Important fast case: if nothing is in here, nothing to look for.
        if (N == 0) {
            return -1
        }
        var index = java.util.Arrays.binarySearch(hashes, 0, N, 0)

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            return index
        }

        // If the key at the returned index matches, that's what we want.
        if (array[index shl 1] == null) {
            return index
        }

        // Search for a matching key after the index.
        var end: Int
        end = index + 1
        while (end < N && hashes[end] == 0) {
            if (array[end shl 1] == null) return end
            end++
        }

        // Search for a matching key before the index.
        var i: Int = index - 1
        while (i >= 0 && hashes[i] == 0) {
            if (array[i shl 1] == null) return i
            i--
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go.  We use the end of all
        // hashes matching since that makes for a nice insertion spot.
        return end.inv()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // If a key's or value's equals throws NullPointerException or ClassCastException, the
        // result is false and the exception does not propagate.
        try {
            if (other is CompactMap) {
                if (size != other.size) {
                    return false
                }
                for (i in 0 until size) {
                    val key = keyAt(i)
                    val value = valueAt(i)
                    val otherValue = other.get2(key)
                    // get2 returns null both for a missing key and for a null value, so a null
                    // value also needs containsKey2.
                    if (value == null) {
                        if (otherValue != null || !other.containsKey2(key)) {
                            return false
                        }
                    } else if (value != otherValue) {
                        return false
                    }
                }
                return true
            } else if (other is Map<*, *>) {
                val map = other as Map<Any?, Any?>
                if (size != map.size) {
                    return false
                }
                for (i in 0 until size) {
                    val key = keyAt(i)
                    val value = valueAt(i)
                    val otherValue = map[key]
                    if (value == null) {
                        if (otherValue != null || !map.containsKey(key)) {
                            return false
                        }
                    } else if (value != otherValue) {
                        return false
                    }
                }
                return true
            }
        } catch (ignored: NullPointerException) {
        } catch (ignored: ClassCastException) {
        }
        return false
    }

    fun isEmpty(): Boolean {
        return size <= 0
    }

    /**
     * index must be in 0 until size.
     */
    fun keyAt(index: Int): Any? {
        return array[index shl 1]
    }

    /**
     * Returns the previous value for an existing key, or null for a new key. A stored null value
     * also gives null.
     */
    fun put(key: Any?, value: Any?): Any? {
        val osize = size
        val hash: Int
        var index: Int
        if (key == null) {
            hash = 0
            index = indexOfNull()
        } else {
            hash = key.hashCode()
            index = indexOfKeyWithHash(key, hash)
        }
        if (index >= 0) {
            index = (index shl 1) + 1
            val old: Any? = array[index]
            array[index] = value
            return old
        }
        // A negative lookup result encodes the insertion point as its bitwise complement.
        index = index.inv()
        if (osize >= hashes.size) {
            // Capacity grows from 0–3 entries to 4, from 4–7 to 8, then by 1.5×; e.g. full at 8
            // grows to 12.
            val n: Int = if (osize >= 8) {
                osize + (osize shr 1)
            } else if (osize >= 4) {
                8
            } else {
                4
            }
            hashes = hashes.copyOf(n)
            array = array.copyOf(n shl 1)
            // A size change here means the map was modified concurrently. It fails instead of
            // writing into replaced arrays.
            if (osize != size) {
                throw ConcurrentModificationException()
            }
        }
        if (index < osize) {
            // Opens a slot at index in both arrays so hashes stays sorted.
            hashes.copyInto(
                hashes,
                index + 1,
                index,
                osize
            )
            array.copyInto(
                array,
                (index + 1) shl 1,
                index shl 1,
                size shl 1
            )
        }
        if (osize != size || index >= hashes.size) {
            throw ConcurrentModificationException()
        }
        hashes[index] = hash
        array[index shl 1] = key
        array[(index shl 1) + 1] = value
        size++
        return null
    }

    /**
     * Sums key hash xor value hash per entry, with a null value adding just the key hash. The
     * result does not depend on entry order and follows the java.util.Map entry-sum form.
     */
    override fun hashCode(): Int {
        val hashes: IntArray = hashes
        val array: Array<Any?> = array
        var result = 0
        var i = 0
        var v = 1
        val s = size
        while (i < s) {
            val value: Any? = array[v]
            val hash: Int = hashes[i]
            result += if (value != null) value.hashCode() xor hash else 0 xor hash
            i++
            v += 2
        }
        return result
    }

    fun valueAt(index: Int): Any? {
        return array[(index shl 1) + 1]
    }

    override fun toString(): String {
        if (isEmpty()) {
            return "{}"
        }
        val buffer = StringBuilder(size * 28)
        buffer.append('{')
        for (i in 0 until size) {
            if (i > 0) {
                buffer.append(", ")
            }
            val key = keyAt(i)
            // A map that contains itself prints a placeholder instead of recursing without end.
            if (key !== this) {
                buffer.append(key)
            } else {
                buffer.append("(this Map)")
            }
            buffer.append('=')
            val value = valueAt(i)
            if (value !== this) {
                buffer.append(value)
            } else {
                buffer.append("(this Map)")
            }
        }
        buffer.append('}')
        return buffer.toString()
    }
}
