package app.core

import com.badoo.reaktive.scheduler.Scheduler
import com.garnofen.drive.mpp.flow.main.csvimport.convert.FileParsingErrorPresenter
import com.garnofen.drive.mpp.flow.main.csvimport.file.FileSelectionPresenter
import com.garnofen.drive.mpp.flow.main.csvimport.geocode.FileGeocodingPresenter
import com.garnofen.drive.mpp.flow.main.csvimport.header.HeaderMappingPresenter
import com.garnofen.drive.mpp.flow.main.csvimport.refine.RefineRowGeocodePresenter
import com.garnofen.drive.mpp.flow.main.csvimport.review.FileImportReviewPresenter
import com.garnofen.drive.mpp.flow.main.csvimport.rib.FileImportFlowInteractor

/**
 * One file import flow as ActiveManifestSubRibBuilder wires it: the interactor that runs the import
 * and the presenter of each of its pages, which the Android file import pages read.
 */
class FileImportRibComponent(
    val schedulerProvider: SchedulerProvider,
    val presentationScheduler: Scheduler,
    val interactor: FileImportFlowInteractor,
    val fileSelectionView: FileSelectionPresenter,
    val fileParsingErrorView: FileParsingErrorPresenter,
    val headerMapperView: HeaderMappingPresenter,
    val fileGeocodingView: FileGeocodingPresenter,
    val fileImportReviewView: FileImportReviewPresenter,
    val geocodeErrorView: GeocodeErrorPresenter,
    val refineRowView: RefineRowGeocodePresenter,
)
