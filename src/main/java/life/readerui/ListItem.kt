/*
 * List rows for books, groups and a divider, sharing visibility and checked flags and a title
 * lookup that depends on the row's subtype.
 */
package life.readerui

import co.pririno.model.Book

sealed class ListItem {
  data object DividerItem : ListItem() {
    /**
     * The divider is the only row that starts checked; every other row starts unchecked.
     */
    init {
      isChecked = true
    }
    override fun toString(): String = ByteTransforms.transform(byteArrayOf(), byteArrayOf())
  }
  class BookItem2(val book: Book) : ListItem()

  var isVisible: Boolean = false
  var isChecked: Boolean = false

  fun getTitle(): String {
    // GroupItem is declared in another file, so it gets its own branch; the divider falls to else
    // and has an empty title.
    return when (this) {
      is BookItem2 -> book.name
      is GroupItem -> title2
      else -> ""
    }
  }

}
