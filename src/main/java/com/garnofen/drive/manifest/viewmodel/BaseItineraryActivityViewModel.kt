package com.garnofen.drive.manifest.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.Activity
import app.core.BaseManifestViewModel
import app.core.InstantFormatter
import app.core.InstantTimePoint
import androidx.lifecycle.map
import app.core.MaStatusEvent
import app.core.StageNumbers
import app.core.TrackedLiveData
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import app.core.Timestamp

/**
 * Base of all view models that wraps a manifest activity.
 */
abstract class BaseItineraryActivityViewModel : BaseManifestViewModel(), Activity {
    /**
     * Simple class name, used by toString.
     */
    val typeName: String by lazy {
        javaClass.simpleName
    }

    val pendingCount = MutableLiveData<Int?>()

    val historyCount = MutableLiveData<Any>()

    private val stateSource: MutableLiveData<MaStatusEvent> = TrackedLiveData()

    val stateLive: LiveData<MaStatusEvent> = stateSource

    /**
     * A null count shows as an empty string, not "0".
     */
    val pendingCountText: LiveData<String> = pendingCount.map { it?.toString() ?: "" }

    /**
     * Each stage field below is read from the latest stored event; the mappers see nothing until
     * the first event is accepted.
     */
    val stageNumber: LiveData<Int?> = stateLive.map { StageNumbers.fromIndex(it.stage.index) }

    val stageIsLast: LiveData<Boolean?> = stateLive.map { it.stage.isLast }

    val stageIsDone: LiveData<Boolean?> = stateLive.map { it.stage.isDone }

    val stageHasTarget: LiveData<Boolean?> = stateLive.map { it.stage.hasTarget }

    val stageIsActive: LiveData<Boolean?> =
            stateLive.map { it.stage.isActive }

    override fun entityId(): EntityId? {
        return id
    }

    override fun toString(): String {
        // The brace opened here is not closed in the output.
        return "$typeName{id=${id?.value}"
    }

    /**
     * Mettre à jour l'état dans le modèle de vue, le cas échéant.
     * Les événements qui ne sont pas plus récents que l'état actuel sont ignorés.
     * @param stageEvent le nouvel événement.
     */
    open fun applyState(stageEvent: MaStatusEvent) {
        // With no current state the first event is stored, whenever it was stamped.
        val HISTORYCOUNT = stateLive.value?.time

        // Strictly after: an event with the same time as the stored one is ignored, so replays and
        // duplicates never overwrite the state.
        if (HISTORYCOUNT == null || stageEvent.time.isAfter(HISTORYCOUNT)) {
            stateSource.value = stageEvent
        }
    }
}

// A status event's stage in its activity's life: pending, in progress, then finished or cancelled
// (the last stages); an activity that is still alive has a place to go to.
private val MaStatusEvent.stage: MaStatusCode
    get() = status.code

private val MaStatusCode.index: Int
    get() = ordinal

private val MaStatusCode.isLast: Boolean
    get() = !isAlive

private val MaStatusCode.isDone: Boolean
    get() = this == MaStatusCode.FINISHED

private val MaStatusCode.hasTarget: Boolean
    get() = isAlive

private val MaStatusCode.isActive: Boolean
    get() = this == MaStatusCode.IN_PROGRESS

private val MaStatusEvent.time: Timestamp
    get() = eventAt
