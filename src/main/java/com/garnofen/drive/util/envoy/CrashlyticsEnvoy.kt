/*
 * Sends Envoy user and analytics events to Crashlytics as single semicolon-separated log lines.
 */
package com.garnofen.drive.util.envoy

import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashReporter
import app.core.Envoy
import app.core.Analytics

class CrashlyticsEnvoy : Envoy {
	/**
	 * The instance is fetched lazily, on the first send.
	 */
	val crashlytics: CrashReporter by lazy { CrashReporter.getInstance() }
	override fun initUser(s: String) = this.send("eventCode=INIT_USER; u=$s; ")
	override fun logEvent(eventCode: String, userId: String, payload: Analytics): Unit {
		// For example, attributes {a=1, b=2} become "<key=a; value=1>;<key=b; value=2>".
		val payloadStr = payload.attributes
			.map { "<key=${it.key}; value=${it.value}>"}
			.joinToString(";")
		this.send("eventCode=$eventCode; u=$userId; payload=$payloadStr;")
	}

	fun send(msg: String) {
		try {
			crashlytics.log(msg)
		} catch (e: Exception) {
			// Logging failures are ignored.
		}
	}
}
