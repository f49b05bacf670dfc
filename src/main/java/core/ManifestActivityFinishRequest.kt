package core

import com.garnofen.drive.mpp.entity.manifest.model.EntityId

/** A request, from outside the page (a notification's finish action), to finish one activity. */
class ManifestActivityFinishRequest(val activityId: EntityId)
