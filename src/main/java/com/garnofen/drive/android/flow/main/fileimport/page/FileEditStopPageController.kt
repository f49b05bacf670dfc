/*
 * Shows an edit-stop page in Compose, driven by a stream of results from the interactor. On
 * construction the controller subscribes to endTimeResults and writes each emission into a Compose
 * state holder, so every new result recomposes the page. The back arrow forwards to the
 * interactor, and the stop fields are drawn by a BaseEditStopPageController built from the same
 * router and interactor. Call cancel when the page goes away, so the subscription made at
 * construction is disposed.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.Cancellable
import app.core.ChildFragmentRouter
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.GeocodeErrorPresenter as EditStopInteractor
import app.core.EditRowState as EndTimeResult
import app.core.SchedulerProvider
import app.core.StopState
import com.badoo.reaktive.observable.observeOn
import com.garnofen.drive.android.flow.main.manifest.BaseEditStopPageController
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import androidx.compose.ui.graphics.Color

class FileEditStopPageController(
    val scheduler: SchedulerProvider,
    val controllerContext: ChildFragmentRouter,
    val interactor: EditStopInteractor
) : Cancellable {

    /**
     * Owns the subscription made in init, so cancel can end it in one call.
     */
    private val disposables = CompositeDisposable()

    private val baseController = BaseEditStopPageController(
        controllerContext,
        interactor
    )

    /**
     * Starts from EndTimeResult.default so the page can compose before the first emission arrives.
     */
    private val viewState = mutableStateOf(EndTimeResult.default)

    init {
        // Mirrors the interactor's results into Compose state on the main thread.
        disposables.add(
            interactor.endTimeResults()
                .observeOn(scheduler.main())
                .subscribeIgnoringErrors(name = "FESPC-EDVS") { result -> viewState.value = result }
        )
    }

    @Composable
    fun FileImportEditStopPage() {
        val scaffoldState = rememberScaffoldState()

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = { Text(text = "Edit stop") },
                    navigationIcon = {
                        IconButton(onClick = { interactor.onBackPressed() }) {
                            Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White,
                    contentColor = GarnoFenAppTheme.colors.accent,
                    elevation = 0.dp,
                    modifier = Modifier.padding(end = 16.dp)
                )
            },
            snackbarHost = { scaffoldState.snackbarHostState }
        ) {
            // Reading viewState.value inside this content lambda ties the lambda to the state, so
            // only the body recomposes when init writes a new result.
            val stopState = viewState.value.stopState
            PageContent(stopState = stopState)
        }
    }

    @Composable
    private fun PageContent(stopState: StopState?) {
        // While stopState is null, for example until a result carrying one arrives, only the top
        // bar is shown.
        if (stopState != null)
            baseController.EditStopPageContent(viewState = stopState)
    }

    override fun cancel() {
        // After this, later results no longer reach viewState.
        disposables.dispose()
    }
}
