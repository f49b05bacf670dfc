/*
 * Returns the server's app config object itself as the session's config, with no copying or
 * checks; toContactInfo is the same mapping under another name.
 */
package app.core

import com.garnofen.drive.mpp.api.model.AppConfigJson

/**
 * Maps the app config that a driver profile or a purchase response carries to the session's app
 * config. The session keeps the server's model, so the mapping hands it on unchanged.
 */
class ContactMapper {
    fun map(json: AppConfigJson): AppConfigData = json

    fun toContactInfo(json: AppConfigJson): AppConfigData = map(json)
}
