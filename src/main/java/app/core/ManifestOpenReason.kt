package app.core

/**
 * What a manifest is opened with as the session's active one (ActiveManifestOpener): the source of
 * its initial GPS trace, which AndroidMainActivityComponent starts fetching for each manifest that
 * it opens (InitialManifestGpsTraceProvider).
 */
typealias ManifestOpenReason = TraceSource
