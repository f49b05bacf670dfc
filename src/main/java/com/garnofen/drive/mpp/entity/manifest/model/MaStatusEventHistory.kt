package com.garnofen.drive.mpp.entity.manifest.model

import app.core.MaStatusEvent

/**
 * An immutable collection of [MaStatusEvent] in chronological order.
 */

class MaStatusEventHistory
  (list: List<MaStatusEvent>) : Iterable<MaStatusEvent> {

  // Declared before the property initializers so empty input fails before sorting. Every instance
  // therefore holds at least one event, and first, latest and latestEvent never throw.
  init {
    if (list.isEmpty()) {
      throw IllegalArgumentException("StatusEvent history must not be empty.")
    }
  }

  /**
   * A [List] of [MaStatusEvent]s arranged in chronological order.
   */
  private val events: List<MaStatusEvent> = list.sortedWith(EventTimeComparator())

  /**
   * The latest [MaStatusEvent] entry in this history.
   */
  private val latestEvent by lazy { events.last() }

  /**
   * Counts the number of events in this history list.
   */
  private val size: Int = events.size

  /**
   * The first [MaStatusEvent] entry in this history.
   */
  val first: MaStatusEvent get() = events.first()

  /**
   * The latest [MaStatusEvent] entry in this history.
   */
  val latest: MaStatusEvent get() = latestEvent

  /**
   * Return the earliest event with a matching code.
   *
   * @param codes One or more [MaStatusCode] to match.
   * @return The matching event (earliest), or ``null`` if event not found.
   */
  fun findFirst(vararg codes: MaStatusCode) = events.firstOrNull { e ->
    codes.contains(e.status.code)
  }

  /**
   * Return the latest event with a matching code.
   *
   * @param codes One or more [MaStatusCode] to match.
   * @return The matching event (latest), or ``null`` if event not found.
   */
  fun findLast(vararg codes: MaStatusCode) = events.lastOrNull { e ->
    codes.contains(e.status.code)
  }

  /**
   * Returns a new list with the specified event added to the current history.
   * Note that the new event will be sorted into the correct chronological order.
   *
   * @param event A single [MaStatusEvent] to be added to the history.
   * @return The new history list.
   */
  fun withEvent(event: MaStatusEvent) = MaStatusEventHistory(events + event)

  /**
   * Returns a new list with the specified historical events added to the end of the current history.
   * Note that the new events will be sorted into the correct chronological order.
   *
   * @param list A [List] of [MaStatusEvent]s to be added to the history.
   * @return The new history list.
   */
  fun withEvents(list: List<MaStatusEvent>) =
    MaStatusEventHistory(events + list)

  // Yields events in chronological order, taken from the sorted list rather than the constructor
  // argument.
  override fun iterator(): Iterator<MaStatusEvent> = events.iterator()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MaStatusEventHistory) return false

    // Equality compares the chronologically sorted event objects themselves.
    return this.events == other.events
  }

  // Derived from the same sorted events as equals, so equal histories give equal hash codes.
  override fun hashCode() = events.hashCode()

  // Orders by time only. sortedWith is stable, so events with equal times keep their input order.
  private class EventTimeComparator : Comparator<MaStatusEvent> {
    override fun compare(left: MaStatusEvent, right: MaStatusEvent) = compareValues(left.eventAt, right.eventAt)
  }

  // A one-element list always passes the non-empty check, so this never throws.
  companion object {

    /**
     * Create a StatusEventHistory list from an initial StatusEvent.
     *
     * @param event The initial [MaStatusEvent].
     * @return A [MaStatusEventHistory] list.
     */
    fun of(event: MaStatusEvent) = MaStatusEventHistory(listOf(event))

  }
}
