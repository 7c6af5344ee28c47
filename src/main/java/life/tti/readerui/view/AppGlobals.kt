/*
 * Holds static state in a companion object: a database handle, two insertion-ordered maps and a
 * log tag.
 */
package life.tti.readerui.view

import co.pririno.model.PririnoDB
import life.tti.readerui.activity.MyBooksActivity

abstract class AppGlobals : Runnable {
    companion object {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var database: PririnoDB
        private var cache: Map<Any, Any> = LinkedHashMap()

        private val pendingCache: Map<Any, Any> = LinkedHashMap()
        private val TAG = MyBooksActivity::class.java.simpleName
    }
}
