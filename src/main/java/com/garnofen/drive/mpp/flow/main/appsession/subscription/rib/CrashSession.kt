package com.garnofen.drive.mpp.flow.main.appsession.subscription.rib

/**
 * The crash report session that the subscription interactor may be handed (its sessionProvider);
 * nothing reads one yet.
 */
class CrashSession
