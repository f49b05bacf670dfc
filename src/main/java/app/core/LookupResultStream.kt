package app.core

import com.badoo.reaktive.single.Single

/** What a place lookup task's execute() gives: its one lookup result. */
typealias LookupResultStream = Single<LookupResult>
