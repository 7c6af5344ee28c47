package life.tti.readerui.activity

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import co.pririno.model.CardInfo

/**
 * Holds a list of items and the current query and passes them on to a [CardAdapter].
 */
class ItemListViewModel(application: Application) : AndroidViewModel(application) {

    private val liveData = MutableLiveData<List<Any>>()
    private var items
            = mutableListOf<Any>()
    private var query: String = ""

    /*
    * This is the glue between receiving items and notifying CardAdapter
    * */
    fun observe(owner: LifecycleOwner,
                cardAdapter: CardAdapter) {
        liveData.observe(owner) {
                @Suppress("UNCHECKED_CAST")
                cardAdapter.setCards(it as List<CardInfo>, query)
            }
    }
    fun publish() {
        liveData.postValue(items)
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
