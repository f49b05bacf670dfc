package core

import app.core.Eta
import app.core.Stop

/** A stop's new state with its place in the route ([count], the stop's number) and its ETA. */
data class StopUpdate(val stop: Stop, val count: Int, val eta: Eta?)
