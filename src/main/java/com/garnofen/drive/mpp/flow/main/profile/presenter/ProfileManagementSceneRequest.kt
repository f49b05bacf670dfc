package com.garnofen.drive.mpp.flow.main.profile.presenter

/**
 * A request to change the scene of the profile management flow.
 */
sealed class ProfileManagementSceneRequest
