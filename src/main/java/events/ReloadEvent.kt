package events

/** Asks the devotion screens to reload their data. */
class ReloadEvent(val type: String)
