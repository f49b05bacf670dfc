/*
 * Turns the stream of route optimisation states from a presenter into LiveData for a status view.
 * bindPresenter pushes each state into one private MutableLiveData. Every public field is derived
 * from it, some directly and some through distinctState, and each maps the state to a visibility
 * flag, colour, icon or message.
 */
package com.garnofen.drive.android.flow.main.activemanifest.route

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.badoo.reaktive.disposable.CompositeDisposable
import androidx.lifecycle.map
import app.core.RouteAction
import app.core.RouteNotice
import app.core.StopTimeWindow
import androidx.lifecycle.distinctUntilChanged
import com.garnofen.drive.R
import com.garnofen.drive.mpp.flow.main.activemanifest.route.RouteChange
import com.garnofen.drive.mpp.flow.main.activemanifest.route.RouteOptimisationStatePresenter
import com.garnofen.drive.util.rx.LifecycleSubscriber

class RouteOptimisationStateViewModel {
    /**
     * Holds the current presenter subscription so that a later bindPresenter call can dispose of
     * it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Starts with no value, so no derived field emits until the first state arrives.
     */
    private val stateLiveData = MutableLiveData<RouteChange?>()

    /**
     * The state with a distinctUntilChanged transform applied to it.
     */
    val distinctState: LiveData<RouteChange?> =
        stateLiveData.distinctUntilChanged()

    /**
     * Maps the raw state, not distinctState, so it emits on every update, even a repeated one. A
     * null state gives 0, because Kotlin's nullable hashCode returns 0.
     */
    val animationTrigger: LiveData<Int?> =
        stateLiveData.map { it.hashCode() }

    /**
     * Shown while optimisation is requested or running, or when isComplete is set; hidden for
     * null.
     */
    val isOptimisationStatusVisible: LiveData<Boolean> =
        stateLiveData.map { route -> route != null && (route.isOptimising() || route.isComplete) }

    val isOptimisationStatusInProgress: LiveData<Boolean> =
        stateLiveData.map { route -> route?.isOptimising() == true }

    val isOptimisationStatusDone: LiveData<Boolean> =
        distinctState.map { it?.isOptimised() == true }

    /**
     * The when has no else, so adding a RouteChange subclass stops this compiling until it gets a
     * colour. For example, RoTaskFinished with two issues gives orange_warn, and with none gives
     * green_ok.
     */
    val optimisationStatusColorRes: LiveData<StopTimeWindow> = distinctState.map {
        StopTimeWindow(
            when (val item = it) {
                null -> R.color.maStatus_disabled
                is RouteChange.RoTaskFinished -> if (item.hasWarnings()) R.color.orange_warn else R.color.green_ok
                is RouteChange.RoTaskFailed -> R.color.red_error
                is RouteChange.OptimizationRequested, is RouteChange.RoTaskInProgress -> R.color.blue
                is RouteChange.Idle -> R.color.maStatus_disabled
            }
        )
    }

    val optimisationStatusSymbolRes: LiveData<RouteNotice?> = distinctState.map {
        when (val item = it) {
            null -> null
            is RouteChange.RoTaskFinished -> if (item.hasWarnings())
                RouteNotice(R.drawable.ic_warning_triangle) else RouteNotice(R.drawable.ic_check_circle_black_24)
            is RouteChange.RoTaskFailed -> RouteNotice(R.drawable.ic_warning_triangle)
            is RouteChange.Idle -> null
            is RouteChange.OptimizationRequested -> null
            is RouteChange.RoTaskInProgress -> null
        }
    }

    /**
     * Optimising is checked first. Null, Idle and RoTaskFailed fall through to the plain-text
     * fallback.
     */
    val optimisationStatusMessage: LiveData<RouteAction> = distinctState.map {
        when {
            it?.isOptimising() == true -> RouteAction.fromResource(R.string.roTaskStatus_optimising)
            it?.isOptimised() == true -> RouteAction.fromResource(R.string.roTaskStatus_optimised)
            else -> RouteAction.fromText("")
        }
    }

    private fun RouteChange.isOptimising() =
        this is RouteChange.OptimizationRequested || this is RouteChange.RoTaskInProgress

    private fun RouteChange.isOptimised() = this is RouteChange.RoTaskFinished

    /** A finished route with issues shows as a warning. */
    private fun RouteChange.RoTaskFinished.hasWarnings() = solution.issues.isNotEmpty()

    /**
     * Clearing first disposes of any earlier subscription, so binding again leaves only one
     * presenter feeding stateLiveData.
     */
    fun bindPresenter(lifecycleOwner: LifecycleOwner, presenter: RouteOptimisationStatePresenter) {
        disposables.clear()

        LifecycleSubscriber.create(lifecycleOwner).apply {
            val disposable = presenter.states.subscribeIgnoringErrors(
                name = "ROSVM-ROS"
            ) { state ->
                stateLiveData.value = state
            }

            // The subscription is registered with both the lifecycle subscriber and the local
            // composite, so either the lifecycle or a later bind can end it.
            addDisposeHandle(disposable)
            disposables.add(disposable)
        }
    }
}
