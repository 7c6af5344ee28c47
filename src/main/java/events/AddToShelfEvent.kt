package events

/** Tells the bookshelf that books were added or changed (a new cover for [book_id]). */
class AddToShelfEvent(val type: String = "", val book_id: Int = 0, val cover: String = "")
