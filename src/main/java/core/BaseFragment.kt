package core

/** The page fragment base SelectTerritoryFragment extends: app.core.BaseFragment (layoutId, bindViews). */
typealias BaseFragment = app.core.BaseFragment
