package app.core

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable

/**
 * A view's clicks as an RxJava stream: one item per click while subscribed (RxBinding's clicks).
 */
object ViewClickSource {
    @JvmStatic
    fun clicksOf(view: View): Observable<Any> = RxView.clicks(view)
}
