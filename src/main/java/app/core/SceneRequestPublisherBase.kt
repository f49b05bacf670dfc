package app.core

/**
 * The scene navigator that MainSessionRibBuilder hands to ActiveManifestSceneRequestPublisher.
 * Scene requests travel through the publisher's own stream, so nothing is called on it.
 */
open class SceneRequestPublisherBase
