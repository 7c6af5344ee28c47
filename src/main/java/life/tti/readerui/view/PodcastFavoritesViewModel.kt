/*
 * Every change edits items in place and then publishes that same list object to LiveData. The
 * adapter passed to bind therefore receives the full list after each call. Wrappers carry two
 * flags: isPinned follows the selection mode, and isEnabled follows the select-all toggle.
 */
package life.tti.readerui.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.pririno.model.PodcastAlbum
import life.tti.readerui.activity.CheckedItems
import life.tti.readerui.activity.StateHolder

/** The favourite podcast albums of the podcasts tab, each wrapped with its selection state */
class PodcastFavoritesViewModel : ViewModel() {
    private val liveData = MutableLiveData<List<StateHolder<*>>>()

    val items: ArrayList<StateHolder<*>> = ArrayList()

    /**
     * Every value posted here is the items list, so the !! never meets null from this class.
     */
    fun bind(owner: LifecycleOwner, adapter: PodcastFavoritesAdapter) =
        liveData.observe(owner) { adapter.setItems(it!!) }

    /** Select all, or clear all when every album is already selected */
    fun refreshItems() {
        // If CheckedItems.allChecked is true, every isEnabled becomes false; otherwise every one
        // becomes true.
        val selectAll = !CheckedItems.allChecked(items)
        items.forEach { it.isEnabled = selectAll }
        liveData.value = items
    }

    fun setSelectionMode(isSelecting: Boolean) {
        items.forEach { it.isPinned = isSelecting }
        liveData.value = items
    }

    fun removeItems(podcastIds: Collection<Any?>) {
        // The cast assumes every wrapper holds a PodcastAlbum, as submitItems creates them.
        items.removeAll { podcastIds.contains((it.payload as PodcastAlbum).podcastId) }
        liveData.value = items
    }

    fun submitItems(albums: List<PodcastAlbum>, isSelecting: Boolean) {
        items.clear()
        for (album in albums) {
            // New wrappers take the current selection mode, so resubmitting during selection keeps
            // it.
            items += StateHolder(album).apply { isPinned = isSelecting }
        }
        liveData.value = items
    }
}
