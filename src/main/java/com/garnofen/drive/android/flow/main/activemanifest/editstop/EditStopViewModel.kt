/*
 * Keeps the latest stop state from the presenter in one LiveData and exposes each field the
 * edit-stop layout shows as a LiveData mapped from it, plus two plain getters for the current time
 * window and dwell time. bind subscribes to the presenter's stop stream and feeds each non-null
 * state into setState. Mapped values are computed only while observed and only once a state has
 * arrived, and the getters return null until then.
 */
package com.garnofen.drive.android.flow.main.activemanifest.editstop

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.flow.main.activemanifest.editstop.EditStopPresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.util.rx.LifecycleSubscriber
import androidx.lifecycle.ViewModel
import app.core.Duration2
import app.core.StopState
import app.core.RouteAction
import app.core.TimeCommitLabels
import app.core.TimeConstraint

class EditStopViewModel : ViewModel() {

    /**
     * The sole source for every property below; it holds no value until the first setState.
     */
    private val stateLiveData = MutableLiveData<StopState>()

    /**
     * Built on first access. Uses the address's full text, then the waypoint's display address,
     * then an empty string, and toString() turns whichever is chosen into a String.
     */
    val fullAddressText: LiveData<String> by lazy {
        stateLiveData.map { stopState ->
            (stopState.address?.fullAddressOrDefault()
                ?: stopState.waypoint?.displayAddress
                ?: "").toString()
        }
    }

    /**
     * Read straight from the current value rather than observed; null before the first state or
     * when the stop has no time constraint.
     */
    val timeWindow: TimeConstraint?
        get() = stateLiveData.value?.timeConstraint

    /**
     * True only when isSet is true; a null state or a null constraint gives false.
     */
    val isTimeWindowSet: LiveData<Boolean> by lazy {
        stateLiveData.map { stopState ->
            stopState?.timeConstraint?.isSet == true
        }
    }

    val timeWindowMessage: LiveData<RouteAction> by lazy {
        stateLiveData.map { stopState ->
            TimeCommitLabels.forCommit(stopState?.timeConstraint)
        }
    }

    /**
     * Null before the first state or when the stop has none; the fragment then falls back to its
     * 40-second default.
     */
    val dwellTime: Duration2?
        get() = stateLiveData.value?.dwellTime

    val dwellTimeMessage: LiveData<RouteAction> by lazy {
        stateLiveData.map { stopState ->
            TimeCommitLabels.forRoute(stopState?.dwellTime)
        }
    }

    /**
     * A stop with no service type maps to ServiceType.default, so observers always receive a
     * value.
     */
    val serviceType: LiveData<ServiceType> by lazy {
        stateLiveData.map { stopState ->
            stopState?.serviceType ?: ServiceType.default
        }
    }

    val phoneNumber: LiveData<String> by lazy {
        stateLiveData.map { stopState ->
            stopState?.phoneNumber ?: ""
        }
    }

    val contactName: LiveData<String> by lazy {
        stateLiveData.map { stopState ->
            stopState?.contactName ?: ""
        }
    }

    val notes: LiveData<String> by lazy {
        stateLiveData.map { stopState ->
            stopState?.notes ?: ""
        }
    }

    /**
     * True whenever the stop has a waypoint, whatever its address holds.
     */
    val isSaveAddressAvailable: LiveData<Boolean?> by lazy {
        stateLiveData.map { stopState ->
            stopState?.waypoint != null
        }
    }

    /**
     * Uses setValue, which LiveData permits only on the main thread and which reaches active
     * observers at once.
     */
    fun setState(state: StopState) {
        stateLiveData.value = state
    }

    fun bind(
        lifecycleOwner: LifecycleOwner,
        presenter: EditStopPresenter,
        presenterViewState: Any?
    ) {
        // The subscription is tied to lifecycleOwner. Errors from observeStop are dropped under
        // the given tag, and null stops are skipped, so the last state stays in place.
        val lifecycleSubscriber = LifecycleSubscriber.create(lifecycleOwner, EditStopViewModel::class.java)
        lifecycleSubscriber += presenter.observeStop()
            .subscribeIgnoringErrors("EdSVM-osue") {
                it?.let { stopState ->
                    setState(stopState)
                }
            }
    }
}

/** Binds a Reaktive subscription to the subscriber's lifecycle. */
private operator fun LifecycleSubscriber.plusAssign(handle: com.badoo.reaktive.disposable.Disposable) = addDisposeHandle(handle)
