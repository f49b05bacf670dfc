package app.core

import com.garnofen.drive.mpp.scaffold.rx.CommonSingle

/**
 * A single subject seen only as a Single: subscribers get its one result, but cannot publish.
 */
typealias SingleSubjectView<T> = CommonSingle<T>
