package core

/**
 * The main scene's view factory that the active manifest's builder hands its component
 * (ActiveManifestComponent.sceneFactory), and the component on to the main scene's builder and its
 * view binder. No part reads a member of it.
 */
interface ActiveManifestMainSceneFactory
