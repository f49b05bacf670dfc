/*
 * Routes the main activity's scenes. The manifest access session and the scene component are each
 * created lazily on first read and then reused. The session's presenter is wired to an inner back
 * router, which sends scene events onto a single stream and turns going back into a pop of the
 * activity's navigation controller.
 */
package com.garnofen.drive.lifecycle.main

import com.badoo.reaktive.subject.publish.PublishSubject
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.mpp.flow.main.manifestaccess.ManifestAccessPresenter
import com.garnofen.drive.mpp.location.addressbook.presenter.AddressBookEvent
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import core.ContentPadding
import core.ManifestAccessSession
import core.Router
import core.SceneComponent

/**
 * The main activity's router for its destinations. The manifest access presenter is built once, on
 * first use, over the main component's manifest access interactor; going back pops the main
 * navigation graph (the page's own back handler calls it, so the activity's back dispatcher would
 * only call it again), and leaves the activity when nothing is left to pop.
 */
class MainFlowRouter(private val activity: MainActivity) : Router {

    /**
     * Lazy, so the main component is first asked for the manifest repository when the session is
     * read; every later read returns the same session and presenter.
     */
    override val session: ManifestAccessSession by lazy {
        ManifestAccessSession(
            ManifestAccessPresenter(SceneBackRouter(), activity.mainComponent().manifestAccessComponent().manifestRepository())
        )
    }

    override val sceneComponent: SceneComponent by lazy { SceneComponent(ContentPadding(activity.contentContainer)) }

    /** Scene events go out on one stream; going back pops the main graph, or ends the activity. */
    private inner class SceneBackRouter : app.core.Router {
        /**
         * A PublishSubject gives subscribers only the events sent after they subscribe; nothing is
         * replayed to late subscribers.
         */
        private val events = PublishSubject<AddressBookEvent>()

        /**
         * Binding a presenter only emits it as one more event on the stream.
         */
        override fun bindPresenter(presenter: AddressBookEvent) = dispatch(presenter)

        override fun getObservable(): CommonObservable<AddressBookEvent> = CommonObservable(events)

        override fun dispatch(event: AddressBookEvent) = events.onNext(event)

        override fun goBack() {
            // popBackStack returns false when the graph has nothing left to pop, and in that case
            // the activity is finished instead.
            if (!activity.getNavController().popBackStack()) activity.finish()
        }
    }
}
