package app.core

import core.AddressBookSceneRouter

/**
 * The inventory (address book) of one main session: the router that turns its events into scene
 * changes.
 */
class InventoryComponent(val sceneRouter: AddressBookSceneRouter)
