/*
 * Keeps one fragment reference that can be dropped; the volatile field makes a release on one
 * thread visible to readers on others.
 */
package app.core

import androidx.fragment.app.Fragment

/**
 * Holds a pager page's fragment until its scene is disposed: fragment() gives it, or null once
 * release() has dropped it.
 */
class FragmentHolder(fragment: Fragment) {
    @Volatile
    private var held: Fragment? = fragment

    fun fragment(): Fragment? = held

    fun release() {
        held = null
    }
}
