package core

/**
 * The activity that hosts the main flow's screens and hands them its router (MainDestinationFragment
 * reads it through requireActivity()).
 */
interface RouterHost {
    val router: Router
}

/**
 * The main flow's access to its screens' components, as a main destination reads it. No member is
 * declared yet: its readers (ManifestAccessFragment's session and scene component,
 * SubscriptionOverviewFragment's appSession()) name types that do not stand yet.
 */
interface Router
