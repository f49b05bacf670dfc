/*
 * Relays stop-builder output to observers: each stop passed to updateLatestStop is pushed on a
 * stop stream. Each editor passed to updateLatestStopEditor becomes the current editor, and its
 * result states are forwarded into a separate event stream. currentEditor and
 * editorStateObservable read the editor subject, which starts empty. editorEventStream carries the
 * editor's states until resetEditorState pushes an empty value.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.builder

import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.ManifestStopEditor
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import app.core.StateSubjectFactory
import app.core.Stop
import app.core.StopState
import app.core.SubjectFactory
import app.core.OptionalValue as TextState
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import kotlin.jvm.Volatile

class ManifestBuilderEventPublisher {

    @Volatile
    private var latestStop: Stop? = null

    private val stopSubject = SubjectFactory.create<Stop>()
    private val subscriptions = CompositeDisposable()

    /**
     * Starts with an empty optional, so currentEditor reads from an empty value until
     * updateLatestStopEditor runs.
     */
    private val editorState = BehaviorSubject<TextState<ManifestStopEditor>>(TextState.empty())

    private val editorEvents = StateSubjectFactory.create(TextState.empty<StopState>())

    fun getStopsObservable() = stopSubject.asCommonObservable()

    /**
     * Clears only the forwarded state stream; the current editor in editorState is left as it is.
     */
    fun resetEditorState() = editorEvents.onNext(TextState.empty())

    val currentEditor: ManifestStopEditor?
        get() = editorState.value.value

    val editorStateObservable: CommonObservable<TextState<ManifestStopEditor>>
        get() = editorState.asCommonObservable()

    val editorEventStream: Observable<TextState<StopState>>
        get() = editorEvents.asCommonObservable()

    fun updateLatestStop(stop: Stop) {
        latestStop = stop
        stopSubject.onNext(stop)
    }

    fun updateLatestStopEditor(editor: ManifestStopEditor) {
        // Each state the editor's result stream emits is wrapped and pushed into editorEvents, and
        // errors from that stream are handled under the given tag. The subscription is made before
        // the editor is published, so forwarding is already running when observers see the new
        // editor.
        val disposable = editor.result().subscribeIgnoringErrors("MBEP-ESVS") { state ->
            editorEvents.onNext(TextState.of(state))
        }
        subscriptions.add(disposable)
        editorState.onNext(TextState.of(editor))
    }

    /** The form the stop builders call: [updateLatestStop]. */
    fun setLatestStop(stop: Stop) = updateLatestStop(stop)

    /** The form the place lookup interactor calls: [updateLatestStopEditor]. */
    fun bindEditor(editor: ManifestStopEditor) = updateLatestStopEditor(editor)
}
