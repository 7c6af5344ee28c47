/*
 * Binds the current query to the query callback for a later invoke.
 */
package life.readerui.bookshelf

internal class SubmitQueryAction(private val onQuery: (String) -> Unit, private val query: String) : Function0<Unit> {
    override fun invoke(): Unit = onQuery(query)
}
