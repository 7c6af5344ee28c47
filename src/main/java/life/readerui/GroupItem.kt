/*
 * A list entry holding a title and child book items that can show or hide itself together with
 * every child.
 */
package life.readerui

class GroupItem: ListItem() {
    private var title = ""

    val children = ArrayList<ListItem.BookItem2>()
    fun setTitle(newTitle: String) {
        title = newTitle
    }

    val title2: String
        get() = title

    fun setVisibleAll(b: Boolean) {
        isVisible = b
        children.forEach{ it.isVisible = b}
    }
}
