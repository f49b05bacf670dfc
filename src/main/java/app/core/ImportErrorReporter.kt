/*
 * Router contract: events go in through handleSceneRequest, and the scene shown and the events
 * come back out as common observables for subscribers.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportEvent
import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportScene
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * The CSV import flow's router: takes the flow's events and publishes them and the scene shown.
 */
interface ImportErrorReporter {
    val scenes: CommonObservable<CsvFileImportScene>

    val events: CommonObservable<CsvFileImportEvent>

    fun handleSceneRequest(event: CsvFileImportEvent)
}
