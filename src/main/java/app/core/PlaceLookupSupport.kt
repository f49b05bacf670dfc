package app.core

import com.badoo.reaktive.single.Single
import com.garnofen.drive.mpp.location.model.Country
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

/** A lookup task's single as the address search reads it. */
fun Single<LookupResult>.asResultStream(): LookupResultStream = this

/** The countries a lookup is limited to: its own, else the user's. */
fun LookupParams.countries(userCountry: Country): List<Country> = listOf(country ?: userCountry)

/** Runs [task] once on [scheduler] after [delayMillis]; disposing the result drops it. */
fun delayFromNow(scheduler: Scheduler, delayMillis: Long, task: () -> Unit): Disposable =
    core.ScheduledTasks.schedule(scheduler, delayMillis, task)
