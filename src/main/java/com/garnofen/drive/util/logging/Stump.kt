package com.garnofen.drive.util.logging

import app.core.RxErrorHooks
import com.garnofen.drive.mpp.util.log.Axe

object Stump {
	//-------------//
	//  Listeners  //
	//-------------//
	fun deployAsRxInterceptor() {
		// Replaces any earlier global Rx error handler; errors are only logged, never rethrown.
		RxErrorHooks.setErrorHandler { e, s ->
			Axe.apply {
				val message = this.stackTraceOf(e)
				logger.log("RxErrorInterceptor; error=$message; name=$s; ")
			}
		}
	}
}
