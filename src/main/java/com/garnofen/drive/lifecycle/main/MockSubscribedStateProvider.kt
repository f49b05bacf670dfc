/*
 * Supplies the mock subscribed account state, read from FlavourFlags.mockAccountStates on each
 * call, as a function.
 */
package com.garnofen.drive.lifecycle.main

import app.core.FlavourFlags
import com.garnofen.drive.mpp.mocking.api.generator.MockSubscriptionAccountState

internal object MockSubscribedStateProvider : () -> MockSubscriptionAccountState {
    override fun invoke(): MockSubscriptionAccountState = FlavourFlags.mockAccountStates.subscribedState()
}
