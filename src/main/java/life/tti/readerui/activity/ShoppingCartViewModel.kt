/*
 * Holds a shopping cart split into three lists: available, discount no longer valid, and off
 * shelf. Each list is paired with a LiveData that feeds one CartAdapter. loadCart rebuilds all
 * three lists from a server result and publishes them, while removeBooks only edits the lists, so
 * postAllLists must follow it for the adapters to refresh. observeLists connects each LiveData to
 * its adapter for a lifecycle owner, and each emission replaces the adapter's items as a whole.
 * Selection state lives in each StateHolder, and getSelectedBooks reads it.
 */
package life.tti.readerui.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import co.pririno.model.BookItem
import co.pririno.model.ShoppingCartResult

class ShoppingCartViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Each LiveData is posted the backing ArrayList itself, so the adapters and this ViewModel
     * refer to the same list object.
     */
    private val availableLiveData = MutableLiveData<List<StateHolder<BookItem>>>()
    private val availableItems = ArrayList<StateHolder<BookItem>>()

    private val discountInvalidLiveData = MutableLiveData<List<StateHolder<BookItem>>>()
    private val discountInvalidItems = ArrayList<StateHolder<BookItem>>()

    private val offShelfLiveData = MutableLiveData<List<StateHolder<BookItem>>>()
    private val offShelfItems = ArrayList<StateHolder<BookItem>>()

    fun getAvailableItems() = availableItems
    fun getDiscountInvalidItems() = discountInvalidItems
    fun getOffShelfItems() = offShelfItems
    /**
     * Counts only the two selectable lists, so off-shelf books are left out of the total.
     */
    fun getItemCount() = availableItems.size + discountInvalidItems.size

    /**
     * Collects enabled entries, with available ones first and discount-invalid ones after, and
     * never reads the off-shelf list.
     */
    fun getSelectedBooks(): List<BookItem> {
        val list = ArrayList<BookItem>()
        availableItems.filter { it.isEnabled() }.forEach { list.add(it.payload) }
        discountInvalidItems.filter { it.isEnabled() }.forEach { list.add(it.payload) }
        return list
    }

    fun observeLists(
        owner: LifecycleOwner,
        availableAdapter: CartAdapter,
        discountInvalidAdapter: CartAdapter,
        offShelfAdapter: CartAdapter
    ) {
        // Each observer passes the whole list to its adapter, and LiveData delivers on the main
        // thread only while the owner is active.
        availableLiveData.observe(owner) { list -> dispatchAvailable(availableAdapter, list) }
        discountInvalidLiveData.observe(owner) { list -> dispatchDiscountInvalid(discountInvalidAdapter, list) }
        offShelfLiveData.observe(owner) { list -> dispatchOffShelf(offShelfAdapter, list) }
    }

    /**
     * Removes each entry whose bookId is in ids from all three lists without publishing anything,
     * so call postAllLists afterwards.
     */
    fun removeBooks(ids: Collection<Any>) {
        discountInvalidItems.removeAll { isRemovedFromDiscountInvalid(ids, it) }
        availableItems.removeAll { isRemovedFromAvailable(ids, it) }
        offShelfItems.removeAll { isRemovedFromOffShelf(ids, it) }

    }

    fun postAllLists() {
        // postValue may be called from any thread, and observers receive only the latest value
        // posted.
        availableLiveData.postValue(availableItems)
        discountInvalidLiveData.postValue(discountInvalidItems)
        offShelfLiveData.postValue(offShelfItems)
    }

    private fun dispatchAvailable(adapter: CartAdapter, list: List<StateHolder<BookItem>>) {
        adapter.replaceItems(list)
    }

    private fun dispatchDiscountInvalid(adapter: CartAdapter, list: List<StateHolder<BookItem>>) {
        adapter.replaceItems(list)
    }

    private fun dispatchOffShelf(adapter: CartAdapter, list: List<StateHolder<BookItem>>) {
        adapter.replaceItems(list)
    }

    /**
     * Discards the current lists and sorts notBuyList in its order. For example, shelfStatus 1
     * with discountIsValid 0 goes to the discount-invalid list and is enabled, while shelfStatus 0
     * goes to the off-shelf list and keeps the state StateHolder was created with.
     */
    fun loadCart(response: ShoppingCartResult) {
        val payloadData = response.result
        availableItems.clear()
        discountInvalidItems.clear()
        offShelfItems.clear()
        payloadData.notBuyList.forEach { item ->
            val state = StateHolder(item)
            // Only shelfStatus 1 is selectable; of those, discountIsValid 1 goes to the available list
            when (item.shelfStatus) {
                1 -> {
                    state.setEnabled(true)
                    when (item.discountIsValid) {
                        1 -> availableItems.add(state)
                        else -> discountInvalidItems.add(state)
                    }
                }
                else -> offShelfItems.add(state)
            }
        }

        // Publishes even when notBuyList is empty, so the adapters are cleared as well.
        postAllLists()
    }

    /**
     * Matching relies on contains, so ids must hold values equal to bookId, including its type,
     * for an entry to be removed.
     */
    private fun isRemovedFromDiscountInvalid(ids: Collection<Any>, state: StateHolder<BookItem>) = ids.contains(state.payload.bookId)
    private fun isRemovedFromAvailable(ids: Collection<Any>, state: StateHolder<BookItem>) = ids.contains(state.payload.bookId)
    private fun isRemovedFromOffShelf(ids: Collection<Any>, state: StateHolder<BookItem>) = ids.contains(state.payload.bookId)

}
