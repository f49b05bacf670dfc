package app.core

import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * A presenter's view states as a stream that starts with the current one.
 */
typealias ViewStateObservable<T> = CommonObservable<T>
