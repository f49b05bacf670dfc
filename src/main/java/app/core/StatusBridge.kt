package app.core

/** What links an active route's status events to the route they belong to (ActiveMaStatusComponent holds one). */
interface StatusBridge
