package app.core

import com.badoo.reaktive.observable.Observable

/**
 * An activity's resume events: one Unit each time the activity has resumed.
 */
interface ResumeEvents : Observable<Unit>
