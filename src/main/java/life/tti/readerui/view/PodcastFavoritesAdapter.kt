/*
 * Shows favorite podcast albums in a RecyclerView, where each row is bound from a StateHolder
 * whose payload must be a PodcastAlbum. The fragment hands over the list through setItems, which
 * replaces it whole and redraws every row. Each bind wires two listeners. A row tap either toggles
 * the check box for pinned items or opens PodcastCategoryActivity for that album. A check box
 * change writes the checked state back into the holder and asks the fragment to refresh its
 * selection UI.
 */
package life.tti.readerui.view

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import co.pririno.model.PodcastAlbum
import co.pririno.podcast.PodcastCategoryActivity
import app.ui.binding.ItemPodcastAlbumBinding
import helper.DialogHelper
import life.readerui.LayoutIds
import life.readerui.StringCipher
import life.tti.readerui.activity.StateHolder

class PodcastFavoritesAdapter(
    private val fragment: PodcastFavoritesFragment
) : RecyclerView.Adapter<PodcastFavoritesAdapter.PodcastViewHolder>() {
    /**
     * Replaced by reference in setItems, not copied; it starts empty, so getItemCount is 0 until
     * the first call.
     */
    private var items: List<StateHolder<*>> = emptyList()

    fun setItems(newItems: List<StateHolder<*>>) {
        items = newItems
        // Full redraw with no diffing, because the new list may differ from the old one at any
        // position.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Passing false leaves attaching the row to RecyclerView; the cast makes the binding
        // non-null.
        val binding = DataBindingUtil.inflate<ItemPodcastAlbumBinding>(
            inflater,
            LayoutIds.itemPodcastAlbum,
            parent,
            false
        ) as ItemPodcastAlbumBinding
        return PodcastViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PodcastViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    inner class PodcastViewHolder(
        private val binding: ItemPodcastAlbumBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: StateHolder<*>, position: Int) {
            // Throws ClassCastException if a holder carries any payload other than a PodcastAlbum.
            val album = item.payload as PodcastAlbum

            binding.setAlbum(album)
            binding.setItem(item)

            binding.itemLayout.setOnClickListener {
                // Pinned rows never open the category screen; the tap is forwarded to the check
                // box, whose listener below then updates the item.
                if (item.isPinned) {
                    binding.checkBox.performClick()
                    return@setOnClickListener
                }

                val intent = Intent(
                    fragment.requireContext(),
                    PodcastCategoryActivity::class.java
                )
                // All three extras use keys decoded at runtime, and PodcastCategoryActivity must
                // read them under the same keys.
                intent.putExtra(StringCipher.decode(byteArrayOf(), byteArrayOf()), album.podcastId)
                intent.putExtra(StringCipher.decode(byteArrayOf(), byteArrayOf()), album.title)
                intent.putExtra(StringCipher.decode(byteArrayOf(), byteArrayOf()), album.hasTopic)
                fragment.requireContext().startActivity(intent)
            }

            // Set again on every bind, so a recycled row's listener always updates the item it now
            // shows rather than an earlier one.
            binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                item.isEnabled = isChecked
                fragment.updateSelectionUi()
            }

            // Set directly rather than through the binding, after passing the description through
            // DialogHelper.formatText.
            binding.descriptionText.text = DialogHelper.formatText(album.description)
            // Applies the album and item bindings immediately rather than on the next frame, so
            // the row is complete before it is drawn.
            binding.executePendingBindings()
        }
    }
}
