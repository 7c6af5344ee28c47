/*
 * Suspend wrapper that runs the fragment's saveBooks from coroutine code.
 */
package life.tti.readerui.view

suspend fun runSaveBooksCoroutine(fragment: BookshelfFragment) {
    fragment.saveBooks()
}
