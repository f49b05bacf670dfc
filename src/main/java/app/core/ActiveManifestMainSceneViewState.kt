/*
 * Bundles activities, map, bottom sheet and roTask view state into one immutable value;
 * withBottomSheetRoTask returns a copy that keeps both roTask copies identical.
 */
package app.core

data class ActiveManifestMainSceneViewState(
    val activitiesState: ActivitiesState,
    val mapState: MapState,
    val bottomSheetState: BottomSheetState,
    val roTaskState: RoTaskViewState?
) {
    /** Sets [roTaskState] both here and in the bottom sheet state */
    fun withBottomSheetRoTask(roTask: RoTaskViewState?): ActiveManifestMainSceneViewState {
        return copy(
            bottomSheetState = bottomSheetState.copy(
                contentState = bottomSheetState.contentState.copy(roTaskState = roTask)
            ),
            roTaskState = roTask
        )
    }
}
