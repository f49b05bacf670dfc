/*
 * handleEvent takes an event in, and sceneRequests is the stream on which handled events come back
 * out for observers.
 */
package core

import com.garnofen.drive.mpp.location.addressbook.presenter.AddressBookEvent
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * Turns address book events into scene changes and re-publishes each event it handles.
 */
interface AddressBookSceneRouter {
    fun sceneRequests(): CommonObservable<AddressBookEvent>

    fun handleEvent(event: AddressBookEvent)
}
