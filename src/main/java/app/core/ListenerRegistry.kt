/*
 * Holds a calendar of day summaries that threads read without locking and change by copy-on-write.
 * Each change copies the current calendar's map or list, edits the copy, builds a new calendar and
 * installs it with a compare-and-set on b. If another thread swapped the calendar in between, the
 * loop starts over from the newer one, so no concurrent update is lost.
 */
package app.core

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class ListenerRegistry : Iterable<DaySummary> {
    // Looked up by its name "b" in stateUpdater
    @Volatile
    private var b: Any = ManifestSummaryCalendar.fromMap(emptyMap())

    companion object {
        // The updater is built for field type Any, which matches the declared type of b, so
        // changing either type alone makes newUpdater throw when the class initializes.
        private val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
            ListenerRegistry::class.java,
            Any::class.java,
            "b",
        )
    }

    /**
     * Each entry goes in through its own put, so other threads can see the calendar with only some
     * entries added.
     */
    fun addAll(calendar: ManifestSummaryCalendar) {
        for (entry in calendar) {
            @Suppress("UNCHECKED_CAST")
            put(entry as DaySummary)
        }
    }

    fun remove(date: ScheduleDate) {
        var prev: Any
        var next: ManifestSummaryCalendar
        do {
            prev = b
            val mutable = (prev as ManifestSummaryCalendar).asMap().toMutableMap()
            mutable.remove(date)
            next = ManifestSummaryCalendar.fromMap(mutable)
        } while (!stateUpdater.compareAndSet(this, prev, next))
    }

    fun contains(args: ComponentArgs): Boolean = current().containsAllDates(args)

    operator fun get(args: ComponentArgs): ManifestSummaryCalendar = current().filterByDates(args)

    override operator fun iterator(): Iterator<DaySummary> = current().iterator()

    /**
     * The function may run several times per item when the compare-and-set retries, and a day
     * stays in the list even when all its items are filtered out.
     */
    fun filter(function: (Any?) -> Boolean) {
        var prev: Any
        var next: ManifestSummaryCalendar
        do {
            prev = b
            val filtered = (prev as ManifestSummaryCalendar).summariesDescending().map { entry ->
                DaySummary(
                    date = entry.date(),
                    items = entry.items().filter { function(it) }
                )
            }
            next = ManifestSummaryCalendar.fromList(filtered)
        } while (!stateUpdater.compareAndSet(this, prev, next))
    }

    fun current(): ManifestSummaryCalendar = b as ManifestSummaryCalendar

    /**
     * An existing summary with the same date is replaced.
     */
    fun put(entry: DaySummary) {
        val date = entry.date()
        var prev: Any
        var next: ManifestSummaryCalendar
        do {
            prev = b
            val mutable = (prev as ManifestSummaryCalendar).asMap().toMutableMap()
            mutable[date] = entry
            next = ManifestSummaryCalendar.fromMap(mutable)
        } while (!stateUpdater.compareAndSet(this, prev, next))
    }

    fun snapshot(): ManifestSummaryCalendar = current()

    override fun toString(): String {
        return "Mutable-${current()}"
    }
}
