package app.core

/** The profile upload's state as the edit profile page shows it. */
typealias ProfileStatus = AsyncUploadViewState
