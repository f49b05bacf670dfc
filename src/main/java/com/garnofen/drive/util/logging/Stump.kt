package com.garnofen.drive.util.logging

import io.reactivex.plugins.RxJavaPlugins
import com.garnofen.drive.mpp.util.log.Axe

/**
 * RxJava's global error hook; RxJava names no stream, so the handler's name is null.
 */
private object RxErrorHooks {
	fun setErrorHandler(handler: (Throwable, String?) -> Unit) =
		RxJavaPlugins.setErrorHandler { e -> handler(e, null) }
}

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
