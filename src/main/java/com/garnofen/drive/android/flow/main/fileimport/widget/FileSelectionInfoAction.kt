/*
 * Opens live chat support from the given activity, tagging the request with the fixed label
 * FileImportHelp.
 */
package com.garnofen.drive.android.flow.main.fileimport.widget

import android.app.Activity

import com.garnofen.drive.scaffold.services.chat.LiveChatSupportManager

internal class FileSelectionInfoAction(private val activity: Activity) : Function0<Unit> {
  override fun invoke() {
    LiveChatSupportManager.Companion
        .launchChat(activity, "FileImportHelp")
  }
}
