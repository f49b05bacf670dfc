/*
 * Contract that a host activity implements so its fragments can reach the main component.
 */
package app.core

/**
 * The activity that hosts the main flow's fragments and hands them its component.
 */
interface HostActivity {
    fun mainComponent(): MainActivityComponent
}
