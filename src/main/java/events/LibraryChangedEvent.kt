package events

/** Tells listeners that the library list changed. */
class LibraryChangedEvent
