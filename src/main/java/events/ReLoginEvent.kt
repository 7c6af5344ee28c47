package events

/** Asks the user to log in again; [message] is the server's message key. */
class ReLoginEvent(val message: String)
