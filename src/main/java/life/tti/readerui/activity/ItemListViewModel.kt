package life.tti.readerui.activity

import android.app.Application

import androidx.lifecycle.A_2
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.J_2

/**
 * Holds a list of items and the current query and passes them on to a [CardAdapter].
 */
class ItemListViewModel(application: Application) : AndroidViewModel(application) {

    private val liveData = J_2<List<Any>>()
    private var items
            = mutableListOf<Any>()
    private var query: String = ""

    /*
    * This is the glue between receiving items and notifying CardAdapter
    * */
    fun observe(owner: A_2,
                cardAdapter: CardAdapter) {
        liveData.f(owner) {
                cardAdapter.setCards(it, query)
            }
    }
    fun publish() {
        liveData.l(items)
    }
    /*
    * Replaces the items and the query, then publishes the items
    * */
    fun update(list: List<Any>, query: String) {
        items.clear()
        items.addAll(list)
        this.query = query
        this.publish()
    }

}
