package app.core

import com.garnofen.drive.mpp.entity.manifest.status.MaStatusEventCacheManager
import com.garnofen.drive.mpp.entity.manifest.status.MaStatusEventUploader

/**
 * The main session's MA status event handling: the started uploader and the cache manager that
 * stores the events it takes and delivers (MainSessionRibBuilder builds it once; each active
 * manifest rib replays the cache and uploads through it).
 */
class MaStatusModule(
    val statusEventCacheManager: MaStatusEventCacheManager,
    val maStatusEventUploader: MaStatusEventUploader,
)
