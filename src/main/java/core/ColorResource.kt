package core

/** A colour resource id to show (a route status colour); the data-binding setters take the same holder. */
typealias ColorResource = app.core.StopTimeWindow
