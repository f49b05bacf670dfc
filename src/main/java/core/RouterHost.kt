/*
 * Lets a hosted screen reach the main flow in steps: the host activity exposes a router, and the
 * router exposes the session, whose presenter drives the manifest access page, and the scene
 * component with its content padding.
 */
package core

import com.garnofen.drive.mpp.flow.main.manifestaccess.ManifestAccessPresenter

/**
 * The activity that hosts the main flow's screens and hands them its router (MainDestinationFragment
 * reads it through requireActivity()).
 */
interface RouterHost {
    val router: Router
}

/**
 * The main flow's access to its screens' components, as a main destination reads it: the signed-in
 * session's manifest access (ManifestAccessFragment's presenter) and the scene the destinations show
 * in.
 */
interface Router {
    val session: ManifestAccessSession

    val sceneComponent: SceneComponent
}

/** The session's manifest list, as the manifest access page reads its presenter. */
class ManifestAccessSession(val presenter: ManifestAccessPresenter)
