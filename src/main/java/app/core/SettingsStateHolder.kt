/*
 * Stores settings in state cells. Each instance has its own flag cell, but the level cell sits in
 * the companion, so every instance reads and writes one shared level.
 */
package app.core

internal class SettingsStateHolder : SettingsState {

    private val flagState: StateCell = StateCells.create(false)

    override fun setLevel(value: Int) {
        levelState.setValue(LevelValue(value))
    }

    override fun setFlag(value: Boolean) {
        flagState.setValue(value)
    }

    companion object {
        private val levelState: StateCell = StateCells.create(LevelValue(LevelDefaults.initial()))
    }
}
