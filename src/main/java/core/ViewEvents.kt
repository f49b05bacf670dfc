/*
 * Bridges RxBinding's RxJava 2 view streams into the app. Two extensions turn a rating bar and a
 * text view into observables. One subscribes while sending errors to Axe's log, and addDisposable
 * lets a Reaktive CompositeDisposable own an RxJava Disposable.
 */
package core

import android.widget.RatingBar
import android.widget.TextView
import com.badoo.reaktive.disposable.CompositeDisposable
import com.garnofen.drive.mpp.util.log.Axe
import com.jakewharton.rxbinding2.widget.RxRatingBar
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** The rating bar's rating, its current one first, then each change. */
fun RatingBar.observeRating(): Observable<Float> = RxRatingBar.ratingChanges(this)

/** The text view's text changes, its current text first. */
fun TextView.observeTextChanges(): Observable<TextViewTextChangeEvent> = RxTextView.textChangeEvents(this)

/** Each item goes to [onNext]; an error is logged and ends the subscription. */
fun <T> Observable<T>.subscribeObservableIgnoringErrors(onNext: (T) -> Unit): Disposable =
    subscribe({ onNext(it) }, { Axe.logError("subscribeObservableIgnoringErrors", it) })

/** Holds an RxJava subscription with the others, disposed with them. */
fun CompositeDisposable.addDisposable(disposable: Disposable) {
    // Wraps the RxJava disposable in a Reaktive one that forwards dispose, so disposing the
    // composite also ends the RxJava subscription.
    add(com.badoo.reaktive.disposable.Disposable { disposable.dispose() })
}
