package app.core

import androidx.fragment.app.FragmentManager

/**
 * The fragment manager that a screen shows its child pages and dialogs with.
 */
class ChildFragmentRouter(val fragmentManager: FragmentManager)
