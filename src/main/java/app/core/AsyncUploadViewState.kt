/*
 * Maps upload events onto a view state of three flags, and each factory sets at most one of them.
 * fromEvent picks the factory that matches the event's subtype. idle and initial both return the
 * all-false state.
 */
package app.core

data class AsyncUploadViewState(
  val isUploadInProgress: Boolean = false,
  val isUploadSuccess: Boolean = false,
  val isUploadError: Boolean = false
) {
  companion object {
    fun fromEvent(event: UploadEvent): AsyncUploadViewState {
      // This when has no else branch, so it must be exhaustive, and any new UploadEvent subtype
      // needs a branch here.
      return when (event) {
        is UploadEvent.Uploading -> {
          createInProgressState()
        }
        is UploadEvent.Success -> {
          createSuccessState()
        }
        is UploadEvent.Failure -> {
          createErrorState()
        }
      }
    }

    fun idle(): AsyncUploadViewState = createIdleState()

    fun initial(): AsyncUploadViewState = createIdleState()

    fun createIdleState(): AsyncUploadViewState {
      return AsyncUploadViewState(
        false,
        false,
        false
      )
    }

    fun createInProgressState(): AsyncUploadViewState {
      return AsyncUploadViewState(
        true,
        false,
        false
      )
    }

    fun createSuccessState(): AsyncUploadViewState {
      return AsyncUploadViewState(
        false,
        true,
        false
      )
    }

    fun createErrorState(): AsyncUploadViewState {
      return AsyncUploadViewState(
        false,
        false,
        true
      )
    }
  }
}
